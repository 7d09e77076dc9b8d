// Stand-in for Minecraft's CompoundTag: only what this project calls. Getters never throw: missing or wrong type gives the default.
package net.minecraft.nbt;

import java.util.*;
import org.jetbrains.annotations.*;

public class CompoundTag implements Tag {
  private final Map<String, Tag> tags = new LinkedHashMap<>();

  public @Nullable Tag put(String key, Tag tag) { return tags.put(key, tag); }
  public void putBoolean(String key, boolean v) { put(key, ByteTag.valueOf(v)); }
  public void putByte(String key, byte v) { put(key, ByteTag.valueOf(v)); }
  public void putInt(String key, int v) { put(key, IntTag.valueOf(v)); }
  public void putLong(String key, long v) { put(key, LongTag.valueOf(v)); }
  public void putDouble(String key, double v) { put(key, DoubleTag.valueOf(v)); }
  public void putString(String key, String v) { put(key, StringTag.valueOf(v)); }
  // Stored as its string form (the stand-in has no int-array tag).
  public void putUUID(String key, UUID v) { putString(key, v.toString()); }

  public UUID getUUID(String key) {
    try { return UUID.fromString(getString(key)); } catch (IllegalArgumentException e) { return new UUID(0, 0); }
  }

  public boolean hasUUID(String key) {
    try { UUID.fromString(getString(key)); return true; } catch (IllegalArgumentException e) { return false; }
  }

  public @Nullable Tag get(String key) { return tags.get(key); }
  public boolean contains(String key) { return tags.containsKey(key); }

  public boolean contains(String key, int type) { Tag t = tags.get(key); return t != null && (t.getId() == type || type == TAG_ANY_NUMERIC && t instanceof NumericTag); }

  private @Nullable NumericTag num(String key) { return tags.get(key) instanceof NumericTag n ? n : null; }
  public boolean getBoolean(String key) { return getByte(key) != 0; }
  public byte getByte(String key) { NumericTag n = num(key); return n == null ? 0 : n.getAsByte(); }
  public int getInt(String key) { NumericTag n = num(key); return n == null ? 0 : n.getAsInt(); }
  public long getLong(String key) { NumericTag n = num(key); return n == null ? 0 : n.getAsLong(); }
  public double getDouble(String key) { NumericTag n = num(key); return n == null ? 0 : n.getAsDouble(); }
  public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
  public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

  public ListTag getList(String key, int type) { return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag(); }

  public Set<String> getAllKeys() { return tags.keySet(); }
  public void remove(String key) { tags.remove(key); }
  public boolean isEmpty() { return tags.isEmpty(); }
  public int size() { return tags.size(); }
  @Override public byte getId() { return TAG_COMPOUND; }
  @Override public String getAsString() { return toString(); }

  @Override
  public CompoundTag copy() { CompoundTag c = new CompoundTag(); tags.forEach((k, v) -> c.put(k, v.copy())); return c; }

  @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
  @Override public int hashCode() { return tags.hashCode(); }

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder("{");
    tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':').append(v));
    return b.append('}').toString();
  }
}
