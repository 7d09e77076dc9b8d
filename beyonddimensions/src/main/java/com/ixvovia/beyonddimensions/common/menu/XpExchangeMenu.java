/*
 * Menu for a held machine item whose data holds a target number and a keep flag. The server sends
 * the item's data to the client as one synced tag with an editable flag added, and the client's
 * getters read that copy. The client's changes travel through two menu actions that write into the
 * item's data through edit. All sync parts are registered before finish() is called.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.machine.HeldMachine;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineMenu;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.sync.state.SyncCodecs;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;

/** Changed only while the player holds that very item and is no spectator. */
public class XpExchangeMenu extends MachineMenu {
    /**
     * Clamps the requested target to 0..Integer.MAX_VALUE before storing it, so -5 is stored as 0
     * and 3000000000 as 2147483647; the action's result is edit's.
     */
    private static final MenuAction<MachineMenu, Long> TARGET = MenuAction.of("bd_xp_target", SyncCodecs.LONG, (menu, player, value) ->
            ((XpExchangeMenu) menu).edit(data -> data.putLong("target", Math.max(0L, Math.min(value, Integer.MAX_VALUE)))));
    private static final MenuAction<MachineMenu, Boolean> KEEP = MenuAction.of("bd_xp_keep", SyncCodecs.BOOL, (menu, player, value) ->
            ((XpExchangeMenu) menu).edit(data -> data.putBoolean("keep", value)));

    private final HeldMachine item;
    /**
     * Client copy of the last synced tag; until the first sync it is empty, so target() reads 0
     * and both flags read false.
     */
    private CompoundTag state = new CompoundTag();

    public XpExchangeMenu(int containerId, Inventory inventory, InteractionHand hand) {
        this(containerId, inventory, new HeldMachine(inventory.player, hand, 0));
    }

    public XpExchangeMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // Reads only the hand, so whoever opens the menu must write exactly that enum into the
        // buffer.
        this(containerId, inventory, buf.readEnum(InteractionHand.class));
    }

    private XpExchangeMenu(int containerId, Inventory inventory, HeldMachine item) {
        // An empty machine type and zero marks, so the base class adds no flag slots.
        super(BDMenus.XP_EXCHANGE_MENU.get(), containerId, inventory, new MachineType(List.of()), item, 0);
        this.item = item;
        sync.action(TARGET).action(KEEP);
        sync.state("bd_xp", SyncCodecs.TAG, () -> {
            CompoundTag tag = item.data();
            tag.putBoolean("editable", editable());
            return tag;
        }, tag -> state = tag);
        finish();
    }

    private boolean editable() {
        return item.held() && !player.isSpectator();
    }

    /**
     * Runs the change only while editable, and returns editable as checked again after the change.
     */
    private boolean edit(Consumer<CompoundTag> change) {
        if (editable()) {
            item.update(change);
        }
        return editable();
    }

    public long target() {
        return state.getLong("target");
    }

    /**
     * Target and keep share one editable flag, so they are editable together.
     */
    public boolean targetEditable() {
        return state.getBoolean("editable");
    }

    public boolean keep() {
        return state.getBoolean("keep");
    }

    public boolean keepEditable() {
        return state.getBoolean("editable");
    }

    public void requestTarget(long target) {
        sync.request(TARGET, target);
    }

    public void requestKeep(boolean keep) {
        sync.request(KEEP, keep);
    }
}
