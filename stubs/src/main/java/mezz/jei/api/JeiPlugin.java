// JEI API stand-in: only what this project calls.
package mezz.jei.api;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface JeiPlugin {}
