// Stand-in for NeoForge's RegisterEvent.
package net.neoforged.neoforge.registries;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.neoforged.bus.api.*;

/**
 * Has no register methods, unlike NeoForge's RegisterEvent.
 */
public class RegisterEvent extends Event {
  private final ResourceKey<? extends Registry<?>> key;
  private final Registry<?> registry;

  public RegisterEvent(ResourceKey<? extends Registry<?>> key, Registry<?> registry) { this.key = key; this.registry = registry; }

  public ResourceKey<? extends Registry<?>> getRegistryKey() { return key; }
  public Registry<?> getRegistry() { return registry; }
}
