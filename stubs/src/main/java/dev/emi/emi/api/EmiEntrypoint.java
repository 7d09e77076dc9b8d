// EMI API stand-in: only what this project calls.
package dev.emi.emi.api;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface EmiEntrypoint {}
