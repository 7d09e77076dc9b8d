// Stand-in for Minecraft's ResourceKey.
package net.minecraft.resources;

import net.minecraft.core.*;

/**
 * Equal by value, unlike Minecraft, which interns keys so equal ones are the same instance.
 */
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
  private static final ResourceLocation ROOT = ResourceLocation.withDefaultNamespace("root");

  public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation id) { return new ResourceKey<>(ROOT, id); }
  public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation id) { return new ResourceKey<>(registry.location, id); }
  @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
