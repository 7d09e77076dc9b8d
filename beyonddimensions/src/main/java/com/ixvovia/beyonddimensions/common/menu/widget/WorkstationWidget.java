package com.ixvovia.beyonddimensions.common.menu.widget;

import com.ixvovia.beyonddimensions.api.menu.widget.ClearableWidget;
import com.ixvovia.beyonddimensions.api.menu.widget.MenuWidget;
import com.ixvovia.beyonddimensions.api.menu.widget.RecipeFillWidget;
import com.ixvovia.beyonddimensions.api.menu.workbench.PlayerWorkbenches;
import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.menu.BDBaseMenu;

import dev.compixel.slots.SlotTransferRoutes;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A widget around a vanilla workstation menu: its input slots, and its result slot unless
 * {@link #menuResultSlot} wraps it, are the vanilla menu's own slot instances, so the workstation's logic runs unchanged. Inputs are kept per player and
 * workbench, and handed back on close unless they are kept.
 *
 * @param <V> the vanilla logic menu
 */
public abstract class WorkstationWidget<V extends AbstractContainerMenu & WorkstationWidget.Inputs>
        extends MenuWidget implements ClearableWidget, RecipeFillWidget {
    protected final V vanilla;
    private final ResourceLocation workbench;
    protected final IStackHandler storage;
    private final String group;
    private final int inputs;

    /** Adopts the first {@code inputs} vanilla slots and the result slot after them, restoring kept inputs on the server. */
    protected WorkstationWidget(BDBaseMenu menu, ResourceLocation workbench, IStackHandler storage,
            V vanilla, String group, int inputs) {
        super(menu);
        this.vanilla = vanilla;
        this.workbench = workbench;
        this.storage = storage;
        this.group = group;
        this.inputs = inputs;
        // The vanilla slot instances themselves are adopted, so resultSlot() is start() + inputs.
        for (int i = 0; i < inputs; i++) {
            addSlot(vanilla.slots.get(i));
        }
        addSlot(menuResultSlot(vanilla.slots.get(inputs)));
        // Kept inputs are restored only on the server; the client gets slot contents through sync.
        if (menu.player instanceof ServerPlayer) {
            NonNullList<ItemStack> kept = kept();
            for (int i = 0; i < inputs; i++) {
                if (!kept.get(i).isEmpty()) {
                    vanilla.slots.get(i).set(kept.get(i).copy());
                }
            }
            // Registered only after the restore, so putting kept items back does not save them
            // again.
            vanilla.onInputsChanged(this::keepInputs);
        }
    }

    /** The world position for the vanilla logic, or the null access on the client. */
    protected static ContainerLevelAccess access(Player player) {
        // On the client the null access keeps the vanilla logic away from the world.
        return player.level().isClientSide()
                ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(player.level(), player.blockPosition());
    }

    /**
     * The result slot as players should meet it. Identity for most workstations; workstations can
     * wrap the vanilla result slot here.
     */
    protected Slot menuResultSlot(Slot vanillaResult) {
        return vanillaResult;
    }

    public int inputStart() {
        return start();
    }

    public int resultSlot() {
        return start() + inputs;
    }

    public boolean isResultSlot(int index) {
        return index == resultSlot();
    }

    @Override
    public void addQuickMoveRoutes(SlotTransferRoutes.Builder routes) {
        // Inputs span [inputStart, resultSlot) and move to storage; the result moves to the player
        // first, then storage.
        routes.group(group, inputStart(), resultSlot()).route(group, new String[]{"storage"});
        routes.group(group + "_result", resultSlot(), end()).route(group + "_result", new String[]{"player", "storage"});
    }

    /** The result slot is excluded from pick-all. */
    @Override
    public boolean canTakeForPickAll(@NotNull Slot slot) {
        return !isResultSlot(slot.index);
    }

    /** Hands the inputs back to storage or the player. */
    @Override
    public void clearItems(boolean toStorageFirst) {
        returnInputs(toStorageFirst);
    }

    @Override
    public List<Slot> inputSlots() {
        return menu.slots.subList(inputStart(), resultSlot());
    }

    /**
     * The workstation fill: hand the current inputs back first, then extract the requested items
     * — player inventory first, storage for the rest — and place what was reachable.
     */
    @Override
    public boolean fillRecipe(List<IStackKey<?>> keys, List<Long> amounts,
            boolean searchNet, @Nullable ResourceLocation recipe) {
        Player player = menu.player;
        if (player.level().isClientSide() || player.containerMenu != menu
                || !player.isAlive() || player.isSpectator() || !menu.stillValid(player)) {
            return false;
        }
        // More keys than input slots is rejected; fewer leaves the trailing slots empty.
        if (keys.size() != amounts.size() || keys.size() > inputs) {
            return false;
        }
        // Validate the whole list before anything is moved.
        for (int i = 0; i < keys.size(); i++) {
            IStackKey<?> key = keys.get(i);
            Long need = amounts.get(i);
            // Negative amounts and non-empty non-item keys with a positive amount are rejected;
            // empty keys and zero amounts pass and are skipped below.
            if (key == null || need == null || need < 0 || need > 0 && !key.isEmpty()
                    && !(key instanceof ItemStackKey)) {
                return false;
            }
        }
        // Put the current inputs away before refilling.
        returnInputs(PlayerWorkbenches.of(player).returnToStorage());
        for (int i = 0; i < keys.size(); i++) {
            if (!(keys.get(i) instanceof ItemStackKey key) || amounts.get(i) <= 0) {
                continue;
            }
            Slot slot = menu.slots.get(inputStart() + i);
            ItemStack template = key.copyStack();
            // A slot that refuses the item is skipped before anything is extracted.
            if (!slot.mayPlace(template)) {
                continue;
            }
            // The request is capped at one stack for the slot: 100 requested with a stack size of
            // 64 gives 64.
            int need = (int) Math.min(slot.getMaxStackSize(template), amounts.get(i));
            // Player inventory first, storage for the rest.
            int remaining = CraftingWidget.extractFromInventory(player.getInventory(), template, need);
            if (remaining > 0) {
                remaining = CraftingWidget.extractFromStorage(storage, key, remaining);
            }
            // Only what was extracted is placed: need 64 with 10 remaining places 54.
            if (need > remaining) {
                slot.set(key.copyStackWithCount(need - remaining));
            }
        }
        filled(recipe);
        // True once validation passes, even if nothing could be placed.
        return true;
    }

    /** Hook for selection-style workstations (the stonecutter picks its recipe); no-op otherwise. */
    protected void filled(@Nullable ResourceLocation recipe) {}

    /** Non-kept workstations hand inputs back on close. */
    @Override
    public void removed(@NotNull Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        PlayerWorkbenches workbenches = PlayerWorkbenches.of(player);
        // When inputs are kept or the player has disconnected, they stay in the slots and the kept
        // list.
        if (workbenches.keep() || serverPlayer.hasDisconnected()) {
            return;
        }
        returnInputs(workbenches.returnToStorage());
    }

    private NonNullList<ItemStack> kept() {
        return PlayerWorkbenches.of(menu.player).items(workbench, inputs);
    }

    private void keepInputs() {
        NonNullList<ItemStack> kept = kept();
        for (int i = 0; i < inputs; i++) {
            // Copies, so later changes to the slot stacks do not alter the kept list.
            kept.set(i, vanilla.slots.get(i).getItem().copy());
        }
    }

    private void returnInputs(boolean toStorageFirst) {
        if (!(menu.player instanceof ServerPlayer)) {
            return;
        }
        for (int i = 0; i < inputs; i++) {
            Slot slot = menu.slots.get(inputStart() + i);
            ItemStack stack = slot.getItem();
            if (!stack.isEmpty()) {
                // The slot is emptied before the copy goes back, so the item is never in both
                // places; emptying it also updates the kept list on the server.
                slot.set(ItemStack.EMPTY);
                CraftingWidget.returnStack(menu.player, storage, stack.copy(), toStorageFirst);
            }
        }
    }

    /** Implemented by the vanilla logic menus to report changes of their input slots. */
    public interface Inputs {
        void onInputsChanged(Runnable listener);
    }
}
