// Stand-in for Minecraft's NumericTag: only what this project calls.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
  public abstract Number getAsNumber();
  public byte getAsByte() { return getAsNumber().byteValue(); }
  public int getAsInt() { return getAsNumber().intValue(); }
  public long getAsLong() { return getAsNumber().longValue(); }
  public double getAsDouble() { return getAsNumber().doubleValue(); }
  @Override public Tag copy() { return this; }
  @Override public String getAsString() { return getAsNumber().toString(); }
  @Override public boolean equals(Object o) { return o instanceof NumericTag t && t.getId() == getId() && t.getAsNumber().equals(getAsNumber()); }
  @Override public int hashCode() { return getAsNumber().hashCode(); }
}
