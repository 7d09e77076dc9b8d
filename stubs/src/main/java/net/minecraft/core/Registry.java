// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import net.minecraft.resources.*;
import org.jetbrains.annotations.*;

public interface Registry<T> extends Iterable<T> {
  @Nullable ResourceLocation getKey(T value);
  @Nullable T get(ResourceLocation id);
  ResourceKey<? extends Registry<T>> key();
}
