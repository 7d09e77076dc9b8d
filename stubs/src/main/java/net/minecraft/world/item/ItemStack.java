// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.level.*;
import org.jetbrains.annotations.*;

public final class ItemStack {
  public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
  private static final String NAME = DataComponents.CUSTOM_NAME.toString(), DATA = DataComponents.CUSTOM_DATA.toString();
  private final Item item;
  private int count;
  private final Map<DataComponentType<?>, Object> components = new HashMap<>();

  public ItemStack(ItemLike item) { this(item, 1); }

  public ItemStack(ItemLike item, int count) { this.item = item == null ? Items.AIR : item.asItem(); this.count = count; }

  public boolean isEmpty() { return this == EMPTY || item == Items.AIR || count <= 0; }
  public Item getItem() { return isEmpty() ? Items.AIR : item; }
  public int getCount() { return isEmpty() ? 0 : count; }
  public void setCount(int count) { if (this != EMPTY) this.count = count; }
  public void grow(int n) { setCount(count + n); }
  public void shrink(int n) { grow(-n); }
  /**
   * Ignores any max stack size component, unlike Minecraft, which reads it first.
   */
  public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
  public boolean isStackable() { return getMaxStackSize() > 1; }
  public boolean is(Item item) { return getItem() == item; }

  public ItemStack split(int n) {
    int taken = Math.min(n, getCount());
    ItemStack part = copyWithCount(taken);
    shrink(taken);
    return part;
  }

  public ItemStack copy() { return copyWithCount(getCount()); }

  public ItemStack copyWithCount(int n) { return transmuteCopy(item, n); }

  public ItemStack transmuteCopy(ItemLike other, int n) {
    if (isEmpty()) return EMPTY;
    ItemStack c = new ItemStack(other, n);
    c.components.putAll(components);
    return c;
  }

  public Component getHoverName() { Component name = get(DataComponents.CUSTOM_NAME); return name != null ? name : getItem().getName(this); }

  @SuppressWarnings("unchecked")
  public <T> @Nullable T get(DataComponentType<T> type) { return (T) components.get(type); }

  @SuppressWarnings("unchecked")
  public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) { return (T) (value == null ? components.remove(type) : components.put(type, value)); }

  public <T> @Nullable T remove(DataComponentType<T> type) { return set(type, null); }
  public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

  public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
    return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
  }

  public static boolean matches(ItemStack a, ItemStack b) { return a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }
  public static int hashItemAndComponents(@Nullable ItemStack s) { return s == null || s.isEmpty() ? 0 : 31 * s.item.hashCode() + s.components.hashCode(); }
  public Tag saveOptional(HolderLookup.Provider registries) { return isEmpty() ? new CompoundTag() : save(registries); }

  /**
   * Writes only the custom name, as plain text, and custom data, while Minecraft encodes every
   * component through its codec.
   */
  public Tag save(HolderLookup.Provider registries) {
    if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
    CompoundTag tag = new CompoundTag(), comps = new CompoundTag();
    tag.putString("id", item.toString());
    tag.putInt("count", count);
    Component name = get(DataComponents.CUSTOM_NAME);
    if (name != null) comps.putString(NAME, name.getString());
    CustomData data = get(DataComponents.CUSTOM_DATA);
    if (data != null) comps.put(DATA, data.copyTag());
    if (!comps.isEmpty()) tag.put("components", comps);
    return tag;
  }

  public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) { return parse(registries, tag).orElse(EMPTY); }

  /**
   * Reads back only the custom name, as literal text, and custom data, so other components are not
   * restored as in Minecraft.
   */
  public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag t) {
    if (!(t instanceof CompoundTag tag)) return Optional.empty();
    ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
    Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
    if (item == null || item == Items.AIR) return Optional.empty();
    ItemStack s = new ItemStack(item, tag.contains("count", Tag.TAG_ANY_NUMERIC) ? tag.getInt("count") : 1);
    CompoundTag comps = tag.getCompound("components");
    if (comps.contains(NAME)) s.set(DataComponents.CUSTOM_NAME, Component.literal(comps.getString(NAME)));
    if (comps.contains(DATA)) s.set(DataComponents.CUSTOM_DATA, CustomData.of(comps.getCompound(DATA)));
    return Optional.of(s).filter(x -> !x.isEmpty());
  }

  @Override public String toString() { return getCount() + " " + getItem(); }
}
