// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.*;
import org.jetbrains.annotations.*;

public class CompoundTag implements Tag {
  private final Map<String, Tag> tags = new LinkedHashMap<>();

  public @Nullable Tag put(String key, Tag tag) { return tags.put(key, tag); }
  public void putBoolean(String key, boolean v) { put(key, ByteTag.valueOf((byte) (v ? 1 : 0))); }
  public void putInt(String key, int v) { put(key, IntTag.valueOf(v)); }
  public void putLong(String key, long v) { put(key, LongTag.valueOf(v)); }
  public void putString(String key, String v) { put(key, StringTag.valueOf(v)); }
  // As a string (no int-array tag).
  public void putUUID(String key, UUID v) { putString(key, v.toString()); }

  public UUID getUUID(String key) {
    // Reads the string form; Minecraft's reads a four-int array.
    try { return UUID.fromString(getString(key)); } catch (IllegalArgumentException e) { return new UUID(0, 0); }
  }

  public @Nullable Tag get(String key) { return tags.get(key); }
  public boolean contains(String key) { return tags.containsKey(key); }

  public boolean contains(String key, int type) { Tag t = tags.get(key); return t != null && (t.getId() == type || type == TAG_ANY_NUMERIC && t instanceof NumericTag); }

  // A missing key or another type gives the default.
  private long number(String key) { return tags.get(key) instanceof NumericTag n ? n.getAsLong() : 0; }
  public boolean getBoolean(String key) { return number(key) != 0; }
  public int getInt(String key) { return (int) number(key); }
  public long getLong(String key) { return number(key); }
  public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
  public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

  public ListTag getList(String key, int type) { return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag(); }

  public Set<String> getAllKeys() { return tags.keySet(); }
  public void remove(String key) { tags.remove(key); }
  public boolean isEmpty() { return tags.isEmpty(); }
  @Override public byte getId() { return TAG_COMPOUND; }
  @Override public String getAsString() { return toString(); }

  @Override
  public CompoundTag copy() { CompoundTag c = new CompoundTag(); tags.forEach((k, v) -> c.put(k, v.copy())); return c; }

  @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
  @Override public int hashCode() { return tags.hashCode(); }

  @Override
  public String toString() {
    // Keys are written unquoted; Minecraft's SNBT quotes keys that need it.
    StringBuilder b = new StringBuilder("{");
    tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':').append(v));
    return b.append('}').toString();
  }
}
