/*
 * Checks whether one recipe's inputs can be gathered and, if so, asks the net menu to fill a
 * workbench with them. transferRecipe adapts JEI's slot views for fill. fill totals what one craft
 * needs, counts what storage, the player inventory and the workbench's current inputs hold, caps
 * the number of crafts and names any missing items. put turns the stacks into keys and amounts for
 * the menu.
 */
package com.ixvovia.beyonddimensions.integration.module.jei.transfer;

import com.ixvovia.beyonddimensions.api.menu.widget.RecipeFillWidget;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class TransferHelper {
    public static @Nullable IRecipeTransferError transferRecipe(DimensionsNetMenu container, ResourceLocation workbench, IRecipeSlotsView slots,
            boolean maxTransfer, boolean doTransfer, boolean searchNet, @Nullable ResourceLocation recipeId) {
        // Takes one stack per input slot view, with EMPTY where none is shown, so list order
        // follows the views.
        List<ItemStack> stacks = slots.getSlotViews(RecipeIngredientRole.INPUT).stream()
                .map(view -> view.getDisplayedItemStack().orElse(ItemStack.EMPTY)).toList();
        // A max transfer starts at Integer.MAX_VALUE crafts and lets fill cap it; otherwise it
        // asks for one craft.
        Component missing = fill(container, workbench, stacks, maxTransfer ? Integer.MAX_VALUE : 1, doTransfer, searchNet, recipeId);
        return missing == null ? null : new Missing(missing);
    }

    /** Null when filled, else what one craft misses. */
    public static @Nullable Component fill(DimensionsNetMenu menu, ResourceLocation workbench, List<ItemStack> stacks,
            int times, boolean doTransfer, boolean searchNet, @Nullable ResourceLocation recipe) {
        // Equal stacks across slots are summed under one key, and insertion order keeps the
        // missing list in recipe order.
        Map<ItemStackKey, Integer> need = new LinkedHashMap<>();
        for (ItemStack stack : stacks) {
            if (!stack.isEmpty()) {
                need.merge(new ItemStackKey(stack), stack.getCount(), Integer::sum);
                // Keeps each slot within one stack: a slot needing 2 of an item that stacks to 64
                // caps times at 32.
                times = Math.min(times, stack.getMaxStackSize() / stack.getCount());
            }
        }
        // The workbench's own inputs count too: a fill hands them back first.
        List<ItemStack> reachable = new ArrayList<>(menu.player.getInventory().items);
        if (menu.workbenchWidget(workbench) instanceof RecipeFillWidget widget) {
            widget.inputSlots().forEach(slot -> reachable.add(slot.getItem()));
        }
        MutableComponent missing = Component.empty();
        for (Map.Entry<ItemStackKey, Integer> entry : need.entrySet()) {
            // Adds storage to every reachable stack of the same key: needing 4, with 3 in storage
            // and 2 in the inventory, gives 5.
            long have = menu.storage().getAmount(entry.getKey()) + reachable.stream()
                    .filter(stack -> entry.getKey().equals(new ItemStackKey(stack))).mapToInt(ItemStack::getCount).sum();
            if (have < entry.getValue()) {
                // Missing item names are joined with commas.
                missing.append(missing.getString().isEmpty() ? "" : ", ").append(entry.getKey().getReadOnlyStack().getHoverName());
            }
            // Shrinks times to what the supply covers, so 5 available for a need of 4 allows 1
            // craft.
            times = (int) Math.min(times, have / entry.getValue());
        }
        // Any missing item stops the transfer before put.
        if (!missing.getString().isEmpty()) {
            return Component.translatable("ui.beyonddimensions.transfer.missing", missing);
        }
        if (doTransfer) {
            put(menu, workbench, stacks, times, searchNet, recipe);
        }
        return null;
    }

    public static boolean put(DimensionsNetMenu menu, ResourceLocation workbench, List<ItemStack> stacks,
            int times, boolean searchNet, @Nullable ResourceLocation recipe) {
        // Empty stacks become keys too, so keys and amounts line up with the given stacks.
        List<IStackKey<?>> keys = new ArrayList<>();
        List<Long> amounts = new ArrayList<>();
        for (ItemStack stack : stacks) {
            keys.add(new ItemStackKey(stack));
            // Multiplied as a long so that a count of 64 times Integer.MAX_VALUE crafts does not
            // overflow an int.
            amounts.add((long) stack.getCount() * times);
        }
        return menu.fill(workbench, keys, amounts, searchNet, recipe);
    }

    /**
     * Marked user-facing for JEI, carrying the missing-items message.
     */
    public record Missing(Component message) implements IRecipeTransferError {
        @Override
        public Type getType() {
            return Type.USER_FACING;
        }
    }
}
