/*
 * Defines three client boolean options on one spec. When that spec loads, it copies their values
 * into static fields that other code reads.
 */
package com.ixvovia.beyonddimensions.config;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/** The CLIENT config, copied into {@link ClientConfigRuntime} on each load. */
public final class ClientConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    /**
     * The defaults are false, true and false, matching ClientConfigRuntime's initial values.
     */
    private static final ModConfigSpec.BooleanValue DISABLE_MULTI_NETWORK_SWITCHING = BUILDER.define("disableMultiNetworkSwitching", false);
    private static final ModConfigSpec.BooleanValue CRAFTING_RETURN_TO_STORAGE = BUILDER.define("craftingReturnToStorage", true);
    private static final ModConfigSpec.BooleanValue CRAFTING_KEEP_GRID = BUILDER.define("craftingKeepGrid", false);
    public static final ModConfigSpec SPEC = BUILDER.build();

    public static void onLoad(ModConfigEvent event) {
        // Load events for any other config are ignored; the spec is compared by identity.
        if (event.getConfig().getSpec() == SPEC) {
            ClientConfigRuntime.disableMultiNetworkSwitching = DISABLE_MULTI_NETWORK_SWITCHING.get();
            ClientConfigRuntime.craftingReturnToStorage = CRAFTING_RETURN_TO_STORAGE.get();
            ClientConfigRuntime.craftingKeepGrid = CRAFTING_KEEP_GRID.get();
        }
    }
}
