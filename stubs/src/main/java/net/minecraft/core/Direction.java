// Stand-in for Minecraft's Direction.
package net.minecraft.core;

import java.util.*;

public enum Direction {
  DOWN, UP, NORTH, SOUTH, WEST, EAST;

  public String getName() { return name().toLowerCase(Locale.ROOT); }
  public int get3DDataValue() { return ordinal(); }
  public static Direction from3DDataValue(int i) { return values()[Math.abs(i % 6)]; }
}
