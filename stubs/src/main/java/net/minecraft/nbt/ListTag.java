// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import java.util.*;

public class ListTag extends AbstractList<Tag> implements Tag {
  private final List<Tag> list = new ArrayList<>();
  private byte type;

  @Override public Tag get(int i) { return list.get(i); }
  @Override public int size() { return list.size(); }
  @Override public Tag remove(int i) { return list.remove(i); }

  @Override
  public void add(int i, Tag tag) { check(tag); list.add(i, tag); }

  @Override
  public Tag set(int i, Tag tag) { check(tag); return list.set(i, tag); }

  /**
   * An end tag is accepted here as the first element and sets the type, unlike Minecraft, which
   * refuses end tags.
   */
  private void check(Tag tag) {
    if (list.isEmpty()) type = tag.getId();
    else if (tag.getId() != type) throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
  }

  public CompoundTag getCompound(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
  public byte getElementType() { return list.isEmpty() ? 0 : type; }
  @Override public byte getId() { return TAG_LIST; }
  @Override public String getAsString() { return toString(); }

  @Override
  public ListTag copy() { ListTag copy = new ListTag(); for (Tag t : list) copy.add(t.copy()); return copy; }
}
