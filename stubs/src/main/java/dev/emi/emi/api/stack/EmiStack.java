// Stand-in for EMI's EmiStack.
package dev.emi.emi.api.stack;

import java.util.*;
import net.minecraft.world.item.*;

public final class EmiStack implements EmiIngredient {
  public static final EmiStack EMPTY = new EmiStack(ItemStack.EMPTY, 0);
  private final ItemStack stack;
  private final long amount;

  private EmiStack(ItemStack stack, long amount) { this.stack = stack; this.amount = amount; }
  public static EmiStack of(ItemStack stack) { return of(stack, stack.getCount()); }
  public static EmiStack of(ItemStack stack, long amount) { return stack.isEmpty() || amount <= 0 ? EMPTY : new EmiStack(stack.copyWithCount(1), amount); }
  public ItemStack getItemStack() { return isEmpty() ? ItemStack.EMPTY : stack.copyWithCount((int) Math.min(amount, Integer.MAX_VALUE)); }
  @Override public List<EmiStack> getEmiStacks() { return List.of(this); }
  @Override public boolean isEmpty() { return this == EMPTY; }
}
