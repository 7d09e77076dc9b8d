// Stand-in for Minecraft's ResourceKey: only what this project calls.
package net.minecraft.resources;

import net.minecraft.core.*;

public final class ResourceKey<T> {
  private static final ResourceLocation ROOT = ResourceLocation.withDefaultNamespace("root");
  private final ResourceLocation registry, location;

  private ResourceKey(ResourceLocation registry, ResourceLocation location) { this.registry = registry; this.location = location; }

  public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation id) { return new ResourceKey<>(ROOT, id); }
  public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation id) { return new ResourceKey<>(registry.location, id); }
  public ResourceLocation location() { return location; }
  public ResourceLocation registry() { return registry; }
  @Override public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location); }
  @Override public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }
  @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
