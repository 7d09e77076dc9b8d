// Stand-in for Minecraft's ClientLevel: only what this project calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.*;

public class ClientLevel extends Level {
  public ClientLevel(RecipeManager recipes) { super(true, recipes); }
}
