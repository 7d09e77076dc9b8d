// Stand-in for Minecraft's DimensionDataStorage.
package net.minecraft.world.level.storage;

import java.util.*;
import net.minecraft.world.level.saveddata.*;

public class DimensionDataStorage {
  private final Map<String, SavedData> data = new HashMap<>();

  @SuppressWarnings("unchecked")
  public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) { return (T) data.computeIfAbsent(name, n -> factory.constructor().get()); }

  public void clear() { data.clear(); }
}
