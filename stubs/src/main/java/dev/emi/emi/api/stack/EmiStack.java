// EMI API stand-in: only what this project calls.
package dev.emi.emi.api.stack;

import net.minecraft.world.item.ItemStack;

/** One item kind with an amount (which may exceed a stack). */
public final class EmiStack implements EmiIngredient {
    public static final EmiStack EMPTY = new EmiStack(ItemStack.EMPTY, 0);
    private final ItemStack stack;
    private final long amount;

    private EmiStack(ItemStack stack, long amount) { this.stack = stack; this.amount = amount; }
    public static EmiStack of(ItemStack stack) { return of(stack, stack.getCount()); }
    public static EmiStack of(ItemStack stack, long amount) { return stack.isEmpty() || amount <= 0 ? EMPTY : new EmiStack(stack.copyWithCount(1), amount); }
    /** A copy whose count is the amount (capped to int). */
    public ItemStack getItemStack() { return isEmpty() ? ItemStack.EMPTY : stack.copyWithCount((int) Math.min(amount, Integer.MAX_VALUE)); }
    @Override public java.util.List<EmiStack> getEmiStacks() { return java.util.List.of(this); }
    @Override public long getAmount() { return amount; }
    @Override public boolean isEmpty() { return this == EMPTY; }
}
