// Stand-in for NeoForge's IAttachmentHolder: only what this project calls.
package net.neoforged.neoforge.attachment;

import java.util.function.*;
import org.jetbrains.annotations.*;

public interface IAttachmentHolder {
  <T> T getData(AttachmentType<T> type);
  boolean hasData(AttachmentType<?> type);
  <T> @Nullable T setData(AttachmentType<T> type, T value);
  default <T> T getData(Supplier<AttachmentType<T>> type) { return getData(type.get()); }
  default boolean hasData(Supplier<? extends AttachmentType<?>> type) { return hasData(type.get()); }
  default <T> @Nullable T setData(Supplier<AttachmentType<T>> type, T value) { return setData(type.get(), value); }
}
