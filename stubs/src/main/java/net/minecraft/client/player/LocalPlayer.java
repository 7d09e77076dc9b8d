// Stand-in for Minecraft's LocalPlayer: closing goes through the host.
package net.minecraft.client.player;

import java.util.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import standin.*;

public class LocalPlayer extends Player {
  public LocalPlayer(Level level, UUID uuid, String name) { super(level, uuid, name); }

  @Override public void closeContainer() { Host.current().closeMenus(Host.current().player(), this); }
}
