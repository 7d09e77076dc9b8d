// Stand-in for Minecraft's SavedData: only what this project calls.
package net.minecraft.world.level.saveddata;

import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;

public abstract class SavedData {
  private boolean dirty;

  public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);
  public void setDirty() { setDirty(true); }
  public void setDirty(boolean dirty) { this.dirty = dirty; }
  public boolean isDirty() { return dirty; }

  public record Factory<T extends SavedData>(Supplier<T> constructor, BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer, Object dataFixType) {}
}
