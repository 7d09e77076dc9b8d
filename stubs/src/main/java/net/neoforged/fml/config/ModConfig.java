// Stand-in for NeoForge's ModConfig: a config's type and spec.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.*;

public class ModConfig {
  public enum Type { CLIENT }

  public final Type standinType;
  private final ModConfigSpec spec;

  public ModConfig(Type type, ModConfigSpec spec) { standinType = type; this.spec = spec; }

  public ModConfigSpec getSpec() { return spec; }
}
