// Stand-in for Minecraft's Ingredient.
package net.minecraft.world.item.crafting;

import java.util.*;
import java.util.function.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public final class Ingredient implements Predicate<ItemStack> {
  public static final Ingredient EMPTY = new Ingredient(new ItemStack[0]);
  private final ItemStack[] items;

  private Ingredient(ItemStack[] items) { this.items = items; }

  public static Ingredient of(ItemLike... items) { return of(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new)); }
  public static Ingredient of(ItemStack... stacks) { return stacks.length == 0 ? EMPTY : new Ingredient(Arrays.stream(stacks).filter(s -> !s.isEmpty()).toArray(ItemStack[]::new)); }
  public boolean isEmpty() { return items.length == 0; }

  /**
   * A null stack throws here, unlike Minecraft, which returns false.
   */
  @Override
  public boolean test(ItemStack stack) { if (isEmpty()) return stack.isEmpty(); for (ItemStack s : items) if (stack.is(s.getItem())) return true; return false; }
}
