/*
 * Runs the vanilla stonecutter's recipe logic by wrapping a StonecutterMenu with one input slot,
 * and exposes its recipe list and selected index. The client picks a recipe through the SELECT
 * action, which runs the vanilla button click on the server, and the index reaches the client
 * through a data slot. When a slot change on the server clears a selection that was set, that data
 * slot is pushed to the client as -1 at once. A recipe fill selects the filled recipe by id, and
 * the result slot is wrapped so taking tops the input back up before vanilla consumes it.
 */
package com.ixvovia.beyonddimensions.common.menu.widget;

import com.ixvovia.beyonddimensions.api.menu.widget.BatchCraftWidget;
import com.ixvovia.beyonddimensions.api.menu.workbench.StorageWorkbenchTypes;
import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.menu.BDBaseMenu;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncCodecs;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.StonecutterMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.StonecutterRecipe;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The vanilla stonecutter: one input and a list of recipes to select from. */
public class StonecutterWidget extends WorkstationWidget<StonecutterWidget.Stonecutter> implements BatchCraftWidget {
    public static final MenuAction<BDBaseMenu, Integer> SELECT =
            MenuAction.of("bd_stonecutter_select", SyncCodecs.INT,
                    (menu, player, index) -> selectFromAction(menu, player, index));

    public StonecutterWidget(BDBaseMenu menu, IStackHandler storage) {
        super(menu, StorageWorkbenchTypes.STONECUTTER, storage,
                new Stonecutter(menu.player.getInventory(), access(menu.player)), "stonecutter", 1);
        // Reads the vanilla selected index and writes it back through vanilla data index 0.
        DataSlot selected = addData(new DataSlot() {
            @Override
            public int get() {
                return vanilla.getSelectedRecipeIndex();
            }

            @Override
            public void set(int value) {
                vanilla.setData(0, value);
            }
        });
        if (menu.player instanceof ServerPlayer) {
            // The slot's position in the menu's data slots is looked up once, so the reset
            // callback can push -1 to that exact index.
            int index = menu.dataSlots.indexOf(selected);
            vanilla.onSelectionReset(() -> menu.synchronizeDataSlotToRemote(index, -1));
        }
    }

    public List<RecipeHolder<StonecutterRecipe>> recipes() {
        return vanilla.getRecipes();
    }

    /** The selected recipe index, {@code -1} when none. */
    public int selected() {
        return vanilla.getSelectedRecipeIndex();
    }

    public void select(Player player, int index) {
        vanilla.clickMenuButton(player, index);
    }

    @Override
    protected void filled(@Nullable ResourceLocation recipe) {
        // A linear search by id; a null recipe or an id not in the list matches nothing and leaves
        // the selection unchanged.
        List<RecipeHolder<StonecutterRecipe>> recipes = recipes();
        for (int i = 0; i < recipes.size(); i++) {
            if (recipes.get(i).id().equals(recipe)) {
                select(menu.player, i);
                return;
            }
        }
    }

    @Override
    public <M extends BDBaseMenu> void addActions(MenuSync<M> sync) {
        sync.action(SELECT);
    }

    /**
     * Taking the result when a single input item is left tops the input up from storage or
     * inventory, so the selected recipe stays available for the next take.
     */
    @Override
    protected Slot menuResultSlot(Slot vanillaResult) {
        return new RefillingResultSlot(vanillaResult);
    }

    /** Before the vanilla take consumes one item: top a single-item input up to two from storage / the player. */
    private void refillInput(Player player) {
        Slot input = menu.slots.get(inputStart());
        ItemStack stack = input.getItem();
        // Only a stack of exactly one that can hold two is topped up; a single unstackable item is
        // left as is.
        if (stack.getCount() != 1 || stack.getMaxStackSize() < 2) {
            return;
        }
        // Returns how many of the one wanted item were not found; the player's inventory is tried
        // only for that remainder.
        int missing = CraftingWidget.extractFromStorage(storage, new ItemStackKey(stack), 1);
        if (missing > 0) {
            missing = CraftingWidget.extractFromInventory(player.getInventory(), stack, missing);
        }
        // The input becomes two only when the extra item was found, so vanilla's take leaves one
        // and the selection stays.
        if (missing == 0) {
            input.set(stack.copyWithCount(2));
        }
    }

    private static boolean selectFromAction(BDBaseMenu menu, ServerPlayer player, Integer index) {
        StonecutterWidget stonecutter = menu.widget(StonecutterWidget.class);
        if (stonecutter == null) {
            return false;
        }
        stonecutter.select(player, index);
        return true;
    }

    /** The vanilla {@link StonecutterMenu} with input notifications and the selection-reset sync. */
    public static final class Stonecutter extends StonecutterMenu implements WorkstationWidget.Inputs {
        private Runnable inputsChanged = () -> {};
        private Runnable selectionReset = () -> {};

        Stonecutter(Inventory inventory, ContainerLevelAccess access) {
            super(-1, inventory, access);
        }

        @Override
        public void onInputsChanged(Runnable listener) {
            this.inputsChanged = listener;
        }

        /** Called when a slot change clears a recipe selection that was set. */
        void onSelectionReset(Runnable listener) {
            this.selectionReset = listener;
        }

        @Override
        public void slotsChanged(@NotNull Container container) {
            // Vanilla may clear the selection while it handles the change, so whether one was set
            // is read first.
            boolean picked = getSelectedRecipeIndex() >= 0;
            super.slotsChanged(container);
            if (picked && getSelectedRecipeIndex() < 0) {
                selectionReset.run();
            }
            // this.container is the stonecutter's input container, so only input changes reach the
            // listener.
            if (container == this.container) {
                inputsChanged.run();
            }
        }
    }

    /** A read-only copy of the vanilla result slot that refills the input before the vanilla take. */
    private final class RefillingResultSlot extends Slot {
        private final Slot vanillaResult;

        RefillingResultSlot(Slot vanillaResult) {
            super(vanillaResult.container, vanillaResult.getContainerSlot(), vanillaResult.x, vanillaResult.y);
            this.vanillaResult = vanillaResult;
        }

        @Override
        public boolean mayPlace(@NotNull ItemStack stack) {
            // Players can only take from the result, never put items into it.
            return false;
        }

        @Override
        public void onTake(@NotNull Player player, @NotNull ItemStack stack) {
            // On the client nothing happens here; the refill and the vanilla take run on the
            // server.
            if (player.level().isClientSide()) {
                return;
            }
            // The refill must run before the vanilla take, which removes one input; with a single
            // item left the input would empty and the selection would clear.
            refillInput(player);
            vanillaResult.onTake(player, stack);
        }
    }
}
