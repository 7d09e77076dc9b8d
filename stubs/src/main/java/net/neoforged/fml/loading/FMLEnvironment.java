// Stand-in for NeoForge's FMLEnvironment: only what this project calls (the host is a client).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.*;

public class FMLEnvironment {
  public static final Dist dist = Dist.CLIENT;
}
