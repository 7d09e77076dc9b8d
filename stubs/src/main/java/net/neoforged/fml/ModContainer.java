// Stand-in for NeoForge's ModContainer: keeps the configs a mod registers.
package net.neoforged.fml;

import java.util.*;
import net.neoforged.fml.config.*;
import net.neoforged.neoforge.common.*;

public class ModContainer {
  public final List<ModConfig> standinConfigs = new ArrayList<>();

  public void registerConfig(ModConfig.Type type, ModConfigSpec spec) { standinConfigs.add(new ModConfig(type, spec)); }
}
