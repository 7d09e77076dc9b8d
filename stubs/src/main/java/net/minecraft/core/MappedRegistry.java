// Stand-in for Minecraft's MappedRegistry.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;
import org.jetbrains.annotations.*;

public class MappedRegistry<T> implements Registry<T> {
  private final ResourceKey<? extends Registry<T>> key;
  private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
  private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

  public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

  /**
   * Never frozen, so this works at any time; Minecraft's throws once the registry is frozen.
   */
  public T register(ResourceLocation id, T value) {
    if (byId.containsKey(id) || byValue.containsKey(value)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
    byId.put(id, value);
    byValue.put(value, id);
    return value;
  }

  @Override public @Nullable ResourceLocation getKey(T value) { return byValue.get(value); }
  @Override public @Nullable T get(ResourceLocation id) { return byId.get(id); }
  @Override public ResourceKey<? extends Registry<T>> key() { return key; }
  @Override public Iterator<T> iterator() { return byId.values().iterator(); }
  @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
