// Stand-in for Minecraft's MultiPlayerGameMode: a click runs on the client menu, then on the server's.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import standin.*;

public class MultiPlayerGameMode {
  public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
    if (player.containerMenu.containerId == containerId) player.containerMenu.clicked(slotId, button, type, player);
    Host.current().serverClick(containerId, slotId, button, type);
  }
}
