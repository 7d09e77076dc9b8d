// Stand-in for Minecraft's Registry: only what this project calls.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;
import org.jetbrains.annotations.*;

public interface Registry<T> extends Iterable<T> {
  @Nullable ResourceLocation getKey(T value);
  @Nullable T get(ResourceLocation id);
  boolean containsKey(ResourceLocation id);
  Set<ResourceLocation> keySet();
  ResourceKey<? extends Registry<T>> key();
}
