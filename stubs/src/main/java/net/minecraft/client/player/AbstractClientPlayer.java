// Stand-in for Minecraft's AbstractClientPlayer: only what this project calls.
package net.minecraft.client.player;

import java.util.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.world.entity.player.*;

public abstract class AbstractClientPlayer extends Player {
  protected AbstractClientPlayer(ClientLevel level, UUID uuid, String name) { super(level, uuid, name); }
}
