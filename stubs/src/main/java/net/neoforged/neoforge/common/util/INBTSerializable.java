// Stand-in for NeoForge's INBTSerializable.
package net.neoforged.neoforge.common.util;

import net.minecraft.core.*;
import net.minecraft.nbt.*;

public interface INBTSerializable<T extends Tag> {
  T serializeNBT(HolderLookup.Provider registries);
  void deserializeNBT(HolderLookup.Provider registries, T tag);
}
