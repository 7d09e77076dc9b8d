// Stand-in for Minecraft's PlayerList: only what this project calls.
package net.minecraft.server.players;

import java.util.*;
import net.minecraft.server.level.*;
import org.jetbrains.annotations.*;

public class PlayerList {
  private final List<ServerPlayer> players = new ArrayList<>();

  public List<ServerPlayer> getPlayers() { return players; }

  public @Nullable ServerPlayer getPlayer(UUID id) { for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p; return null; }
}
