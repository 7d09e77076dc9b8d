/*
 * Asks the mod loader's ModList whether a mod id is loaded.
 */
package com.ixvovia.beyonddimensions.integration;

import net.neoforged.fml.ModList;

public final class ModPresence {
    public static boolean isLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }
}
