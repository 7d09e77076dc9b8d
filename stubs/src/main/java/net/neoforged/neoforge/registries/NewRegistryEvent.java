// Stand-in for NeoForge's NewRegistryEvent.
package net.neoforged.neoforge.registries;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.neoforged.bus.api.*;

public class NewRegistryEvent extends Event {
  /**
   * Registers at once; NeoForge defers registration until the event ends.
   */
  public void register(Registry<?> registry) { BuiltInRegistries.REGISTRY.register(registry.key().location(), registry); }
}
