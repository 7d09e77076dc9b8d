// Stand-in for Minecraft's BlockPos: only what this project calls.
package net.minecraft.core;

public final class BlockPos {
  public static final BlockPos ZERO = new BlockPos(0, 0, 0);
  private final int x, y, z;

  public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

  public int getX() { return x; }
  public int getY() { return y; }
  public int getZ() { return z; }
  public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
  public BlockPos relative(Direction d) { return offset(d.getStepX(), d.getStepY(), d.getStepZ()); }
  public double distSqr(BlockPos o) { double dx = x - o.x, dy = y - o.y, dz = z - o.z; return dx * dx + dy * dy + dz * dz; }
  // 26 bits x, 26 bits z, 12 bits y.
  public long asLong() { return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF); }
  public static BlockPos of(long l) { return new BlockPos((int) (l >> 38), (int) (l << 52 >> 52), (int) (l << 26 >> 38)); }
  @Override public boolean equals(Object o) { return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z; }
  @Override public int hashCode() { return (y + z * 31) * 31 + x; }
  @Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
