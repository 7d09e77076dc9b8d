// Stand-in for NeoForge's AttachmentType.
package net.neoforged.neoforge.attachment;

import java.util.function.*;
import net.minecraft.nbt.*;
import net.neoforged.neoforge.common.util.*;

public record AttachmentType<T>(Supplier<T> defaultValue) {
  public static <S extends Tag, T extends INBTSerializable<S>> Builder<T> serializable(Supplier<T> defaultValue) { return new Builder<>(defaultValue); }
  public T createDefault() { return defaultValue.get(); }

  public record Builder<T>(Supplier<T> defaultValue) {
    /**
     * Ignored here; NeoForge copies such data to the respawned player.
     */
    public Builder<T> copyOnDeath() { return this; }
    public AttachmentType<T> build() { return new AttachmentType<>(defaultValue); }
  }
}
