// Stand-in for Minecraft's LocalPlayer: only what this project calls. Closing goes through the host (client then server side).
package net.minecraft.client.player;

import java.util.*;
import net.minecraft.client.multiplayer.*;
import standin.*;

public class LocalPlayer extends AbstractClientPlayer {
  public LocalPlayer(ClientLevel level, UUID uuid, String name) { super(level, uuid, name); }

  @Override public void closeContainer() { Host.current().closeMenus(Host.current().player(), this); }
}
