/*
 * Declares the mod's registry of machine settings under the id beyonddimensions:machine_settings.
 * The registry is built here and joins the game when BeyondDimensions hands it to
 * NewRegistryEvent.
 */
package com.ixvovia.beyonddimensions.api.registry;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.api.machine.MachineSetting;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.RegistryBuilder;

public final class BDRegistries {
    public static final ResourceKey<Registry<MachineSetting<?>>> MACHINE_SETTINGS_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath(BeyondDimensions.MODID, "machine_settings"));

    public static final Registry<MachineSetting<?>> MACHINE_SETTINGS = new RegistryBuilder<>(MACHINE_SETTINGS_KEY).create();
}
