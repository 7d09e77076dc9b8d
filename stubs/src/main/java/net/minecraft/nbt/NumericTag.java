// Stand-in for Minecraft's NumericTag.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
  public abstract Number getAsNumber();
  public long getAsLong() { return getAsNumber().longValue(); }
  @Override public Tag copy() { return this; }
  @Override public String getAsString() { return getAsNumber().toString(); }
  @Override public boolean equals(Object o) { return o instanceof NumericTag t && t.getId() == getId() && t.getAsNumber().equals(getAsNumber()); }
  @Override public int hashCode() { return getAsNumber().hashCode(); }
}
