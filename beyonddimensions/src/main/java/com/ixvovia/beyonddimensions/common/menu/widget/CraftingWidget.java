/*
 * Crafting workbench built on a 3x3 Grid. Grid owns the input and result containers. Each grid
 * change recomputes the matching recipes, picks the current one, refreshes the result and then
 * notifies the widget through its listener. Taking the result consumes one item from each filled
 * input slot and places any remainders. The client chooses among several matches through
 * SELECT_RECIPE, and the static helpers draw items from storage or the player inventory and hand
 * stacks back.
 */
package com.ixvovia.beyonddimensions.common.menu.widget;

import com.ixvovia.beyonddimensions.api.menu.workbench.StorageWorkbenchTypes;
import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.menu.BDBaseMenu;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncCodecs;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;

import org.jetbrains.annotations.Nullable;

public class CraftingWidget extends WorkstationWidget<CraftingWidget.Grid> {
    /**
     * Fails only when the menu has no crafting widget or the id does not parse. An id that matches
     * no current recipe still returns true, and the grid then falls back to its first match.
     */
    public static final MenuAction<BDBaseMenu, String> SELECT_RECIPE = MenuAction.of("bd_crafting_select", SyncCodecs.STRING, (menu, player, id) -> {
        CraftingWidget crafting = menu.widget(CraftingWidget.class);
        ResourceLocation recipe = ResourceLocation.tryParse(id);
        if (crafting == null || recipe == null) {
            return false;
        }
        crafting.selectRecipe(recipe);
        return true;
    });

    public CraftingWidget(BDBaseMenu menu, IStackHandler storage) {
        super(menu, StorageWorkbenchTypes.CRAFTING, storage, new Grid(menu.player), "crafting", 9);
    }

    public int gridStart() {
        return inputStart();
    }

    public int gridEnd() {
        return resultSlot();
    }

    public List<RecipeHolder<CraftingRecipe>> matchingRecipes() {
        return vanilla.matching();
    }

    public void selectRecipe(ResourceLocation id) {
        // Reruns slotsChanged so the current recipe and the result follow the new choice at once.
        vanilla.selected = id;
        vanilla.slotsChanged(vanilla.grid);
    }

    @Override
    public <M extends BDBaseMenu> void addActions(MenuSync<M> sync) {
        sync.action(SELECT_RECIPE);
    }

    /** The extract methods return the count missing. */
    public static int extractFromStorage(IStackHandler storage, ItemStackKey key, int count) {
        // Subtracts the amount extracted, so asking for 10 when 7 come out returns 3.
        return count - (int) storage.extract(key, count, false);
    }

    public static int extractFromInventory(Inventory inventory, ItemStack template, int count) {
        // Walks the main inventory and stops once count reaches 0. removeItem takes at most what
        // the slot holds, so needing 20 from a slot of 16 leaves 4 to find in later slots.
        for (int i = 0; i < inventory.items.size() && count > 0; i++) {
            if (ItemStack.isSameItemSameComponents(inventory.items.get(i), template)) {
                count -= inventory.removeItem(i, count).getCount();
            }
        }
        return count;
    }

    /** What is left is dropped. */
    public static void returnStack(Player player, IStackHandler storage, ItemStack stack, boolean toStorageFirst) {
        if (toStorageFirst) {
            // insert's return is taken as the part not stored and becomes the stack's new count.
            stack.setCount((int) storage.insert(new ItemStackKey(stack), stack.getCount(), false));
        }
        // Inventory.add shrinks the stack by what fit, so only the rest goes on.
        player.getInventory().add(stack);
        // Storage is tried again with what the inventory left, even when toStorageFirst already
        // tried it.
        stack.setCount((int) storage.insert(new ItemStackKey(stack), stack.getCount(), false));
        if (!stack.isEmpty()) {
            player.drop(stack, false);
        }
    }

    /**
     * A menu with no type and id -1 whose job is to own the grid container.
     * TransientCraftingContainer reports each change to its menu's slotsChanged, and that drives
     * the recipe update.
     */
    public static final class Grid extends AbstractContainerMenu implements WorkstationWidget.Inputs {
        private final Player player;
        private final CraftingContainer grid = new TransientCraftingContainer(this, 3, 3);
        private final ResultContainer result = new ResultContainer();
        /**
         * Recipe id chosen through SELECT_RECIPE; it is kept across grid changes and preferred
         * while it still matches.
         */
        private @Nullable ResourceLocation selected;
        private @Nullable RecipeHolder<CraftingRecipe> current;
        /**
         * Holds a single listener: each onInputsChanged call replaces it, and it does nothing
         * until the first call.
         */
        private Runnable inputsChanged = () -> {};

        Grid(Player player) {
            super(null, -1);
            this.player = player;
            for (int i = 0; i < 9; i++) {
                addSlot(new Slot(grid, i, 0, 0));
            }
            addSlot(new Slot(result, 0, 0, 0) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return false;
                }

                @Override
                public void onTake(Player player, ItemStack stack) {
                    craft();
                }
            });
        }

        @Override
        public void onInputsChanged(Runnable listener) {
            this.inputsChanged = listener;
        }

        List<RecipeHolder<CraftingRecipe>> matching() {
            return player.level().getRecipeManager().getRecipesFor(RecipeType.CRAFTING, grid.asCraftInput(), player.level());
        }

        /**
         * Uses current as left by the last slotsChanged and reads the remainders once, before the
         * loop. Each removeItem below triggers slotsChanged again, so the result is recomputed as
         * the grid empties.
         */
        private void craft() {
            if (current == null) {
                return;
            }
            NonNullList<ItemStack> remaining = current.value().getRemainingItems(grid.asCraftInput());
            for (int i = 0; i < 9; i++) {
                grid.removeItem(i, 1);
                // The remainder list may be shorter than the grid; missing entries count as empty.
                ItemStack rest = i < remaining.size() ? remaining.get(i) : ItemStack.EMPTY;
                // A remainder goes back into its own slot when that slot emptied, and otherwise
                // into the player's inventory. For example, a single input with a container
                // remainder leaves that container in its slot.
                if (grid.getItem(i).isEmpty()) {
                    grid.setItem(i, rest);
                } else {
                    player.getInventory().placeItemBackInInventory(rest);
                }
            }
        }

        @Override
        public void slotsChanged(Container container) {
            List<RecipeHolder<CraftingRecipe>> matching = matching();
            // Prefers the selected id, then the first match, then null. With matches [A, B],
            // selecting B gives B and selecting C gives A.
            current = matching.stream().filter(recipe -> recipe.id().equals(selected)).findFirst().orElse(matching.isEmpty() ? null : matching.get(0));
            result.setItem(0, current == null ? ItemStack.EMPTY : current.value().assemble(grid.asCraftInput(), player.level().registryAccess()));
            inputsChanged.run();
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            return ItemStack.EMPTY;
        }

        @Override
        public boolean stillValid(Player player) {
            return true;
        }
    }
}
