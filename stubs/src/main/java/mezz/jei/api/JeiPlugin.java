// Stand-in for JEI's JeiPlugin.
package mezz.jei.api;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface JeiPlugin {}
