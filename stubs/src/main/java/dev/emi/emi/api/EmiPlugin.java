// EMI API stand-in: only what this project calls.
package dev.emi.emi.api;

public interface EmiPlugin {
    void register(EmiRegistry registry);
}
