/*
 * Gathers key mappings and registers them when the key mapping event fires.
 * DimensionsCraftOpenKeys.register runs first, and keys passed to registerKey after this event are
 * never registered.
 */
package com.ixvovia.beyonddimensions.client.init;

import com.ixvovia.beyonddimensions.ShortCutKey.DimensionsCraftOpenKeys;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

public final class BDShortKeys {
    public static final KeyMapping OPEN_GUI_KEY = DimensionsCraftOpenKeys.OPEN_CRAFT_GUI_KEY;
    private static final List<KeyMapping> KEYS = new ArrayList<>();

    public static void registerKey(KeyMapping key) {
        KEYS.add(key);
    }

    public static void register(RegisterKeyMappingsEvent event) {
        DimensionsCraftOpenKeys.register();
        KEYS.forEach(event::register);
    }
}
