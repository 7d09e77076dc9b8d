// Stand-in for Minecraft's Abilities: only what this project calls.
package net.minecraft.world.entity.player;

public class Abilities {
  public boolean instabuild;
}
