// Stand-in for Minecraft's Direction: only what this project calls.
package net.minecraft.core;

import java.util.*;

public enum Direction {
  DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

  private final int x, y, z;

  Direction(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

  public int getStepX() { return x; }
  public int getStepY() { return y; }
  public int getStepZ() { return z; }
  public String getName() { return name().toLowerCase(Locale.ROOT); }
  public String getSerializedName() { return getName(); }
  public Direction getOpposite() { return values()[ordinal() ^ 1]; }
  public int get3DDataValue() { return ordinal(); }
  public static Direction from3DDataValue(int i) { return values()[Math.abs(i % 6)]; }
}
