// Stand-in for NeoForge's AttachmentType: only what this project calls.
package net.neoforged.neoforge.attachment;

import java.util.function.*;
import net.minecraft.nbt.*;
import net.neoforged.neoforge.common.util.*;

public final class AttachmentType<T> {
  private final Supplier<T> defaultValue;
  private final boolean copyOnDeath;

  private AttachmentType(Builder<T> b) { defaultValue = b.defaultValue; copyOnDeath = b.copyOnDeath; }

  public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(defaultValue); }
  public static <S extends Tag, T extends INBTSerializable<S>> Builder<T> serializable(Supplier<T> defaultValue) { return new Builder<>(defaultValue); }
  public T createDefault() { return defaultValue.get(); }
  public boolean copyOnDeath() { return copyOnDeath; }

  public static final class Builder<T> {
    private final Supplier<T> defaultValue;
    private boolean copyOnDeath;

    private Builder(Supplier<T> defaultValue) { this.defaultValue = defaultValue; }

    public Builder<T> copyOnDeath() { copyOnDeath = true; return this; }

    public AttachmentType<T> build() { return new AttachmentType<>(this); }
  }
}
