// Stand-in for NeoForge's RegistryBuilder.
package net.neoforged.neoforge.registries;

import net.minecraft.core.*;
import net.minecraft.resources.*;

/**
 * No sync or default-key options, unlike NeoForge.
 */
public class RegistryBuilder<T> {
  private final ResourceKey<? extends Registry<T>> key;

  public RegistryBuilder(ResourceKey<? extends Registry<T>> key) { this.key = key; }

  public Registry<T> create() { return new MappedRegistry<>(key); }
}
