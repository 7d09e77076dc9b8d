// Stand-in for NeoForge's NewRegistryEvent: only what this project calls.
package net.neoforged.neoforge.registries;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.neoforged.bus.api.*;

public class NewRegistryEvent extends Event {
  public <T> void register(Registry<T> registry) {
    if (!(registry instanceof MappedRegistry<T>)) throw new IllegalArgumentException("Registries must come from RegistryBuilder");
    BuiltInRegistries.REGISTRY.register(registry.key().location(), registry);
  }
}
