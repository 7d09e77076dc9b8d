// Stand-in for NeoForge's DeferredHolder: get() works once its register has run.
package net.neoforged.neoforge.registries;

import java.util.function.*;
import net.minecraft.resources.*;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
  private final ResourceKey<R> key;
  private T value;

  protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

  /**
   * Unbound access throws IllegalStateException here, and NullPointerException in NeoForge.
   */
  @Override
  public T get() { if (value == null) throw new IllegalStateException("Trying to access unbound value: " + key); return value; }

  public ResourceLocation getId() { return key.location(); }
  void bind(T v) { value = v; }
  @Override public String toString() { return "DeferredHolder{" + key + "}"; }
}
