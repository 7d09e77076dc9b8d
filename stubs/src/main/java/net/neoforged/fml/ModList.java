// Stand-in for NeoForge's ModList.
package net.neoforged.fml;

import java.util.*;

public class ModList {
  private static final ModList INSTANCE = new ModList();
  private final Set<String> mods = new LinkedHashSet<>();

  public static ModList get() { return INSTANCE; }
  /**
   * Mods count as loaded only after standinAdd, unlike NeoForge's list of mods found at launch.
   */
  public boolean isLoaded(String modId) { return mods.contains(modId); }
  public void standinAdd(String modId) { mods.add(modId); }
}
