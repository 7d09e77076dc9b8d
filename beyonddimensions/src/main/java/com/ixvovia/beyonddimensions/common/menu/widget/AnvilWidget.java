/*
 * Runs the vanilla anvil's repair and naming logic inside a BD menu by wrapping an AnvilMenu built
 * for the opening player, with WorkstationWidget adopting its two input slots and result slot. The
 * level cost reaches the client through a data slot that reads the vanilla cost and writes it back
 * through vanilla data index 0. Names typed on the client come in as the RENAME action, which
 * finds this widget on the menu and passes the text to the vanilla setter. Anvil remembers the
 * first input and resets the name whenever a different item is placed there.
 */
package com.ixvovia.beyonddimensions.common.menu.widget;

import com.ixvovia.beyonddimensions.api.menu.workbench.StorageWorkbenchTypes;
import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;
import com.ixvovia.beyonddimensions.common.menu.BDBaseMenu;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncCodecs;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringUtil;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * The vanilla anvil: two inputs, the result, the naming box, and the level cost synced to the
 * client.
 */
public class AnvilWidget extends WorkstationWidget<AnvilWidget.Anvil> {
    /**
     * Carries the typed name as a string; addActions registers it on the menu's sync.
     */
    public static final MenuAction<BDBaseMenu, String> RENAME =
            MenuAction.of("bd_anvil_rename", SyncCodecs.STRING,
                    (menu, player, name) -> renameFromAction(menu, player, name));

    public AnvilWidget(BDBaseMenu menu, IStackHandler storage) {
        super(menu, StorageWorkbenchTypes.ANVIL, storage,
                new Anvil(menu.player.getInventory(), access(menu.player)), "anvil", 2);
        addData(new DataSlot() {
            @Override
            public int get() {
                return vanilla.getCost();
            }

            @Override
            public void set(int value) {
                vanilla.setData(0, value);
            }
        });
    }

    public int cost() {
        return vanilla.getCost();
    }

    public String name() {
        return vanilla.name;
    }

    /** Sets the name typed into the naming box. */
    public void rename(String name) {
        vanilla.setItemName(name);
    }

    @Override
    public <M extends BDBaseMenu> void addActions(MenuSync<M> sync) {
        sync.action(RENAME);
    }

    /**
     * Returns false when the menu holds no anvil widget, so the action has nothing to act on.
     */
    private static boolean renameFromAction(BDBaseMenu menu, ServerPlayer player, String name) {
        AnvilWidget anvil = menu.widget(AnvilWidget.class);
        if (anvil == null) {
            return false;
        }
        anvil.rename(name);
        return true;
    }

    /** The vanilla anvil logic with input notifications and the current name. */
    public static final class Anvil extends AnvilMenu implements WorkstationWidget.Inputs {
        private ItemStack input = ItemStack.EMPTY;
        private String name = "";
        /**
         * No-op until WorkstationWidget registers its keep callback, which it does only on the
         * server.
         */
        private Runnable inputsChanged = () -> {};

        Anvil(Inventory inventory, ContainerLevelAccess access) {
            super(-1, inventory, access);
        }

        @Override
        public void onInputsChanged(Runnable listener) {
            this.inputsChanged = listener;
        }

        @Override
        public void slotsChanged(@NotNull Container container) {
            ItemStack current = getSlot(0).getItem();
            // Item and components are compared, not count, so adding to the same stack keeps the
            // typed name.
            if (!ItemStack.isSameItemSameComponents(current, input)) {
                // Different input item: reset the name to its display name.
                input = current.copy();
                // The name is reset before super.slotsChanged, so the result vanilla computes uses
                // it; an emptied slot gives "".
                setItemName(current.isEmpty() ? "" : current.getHoverName().getString());
            }
            super.slotsChanged(container);
            // Only the two input slots notify; changes to the result container do not.
            if (container == inputSlots) {
                inputsChanged.run();
            }
        }

        @Override
        public boolean setItemName(@NotNull String itemName) {
            boolean changed = super.setItemName(itemName);
            // The stored name follows only names vanilla accepted, and is kept filtered.
            if (changed) {
                name = StringUtil.filterText(itemName);
            }
            return changed;
        }
    }
}
