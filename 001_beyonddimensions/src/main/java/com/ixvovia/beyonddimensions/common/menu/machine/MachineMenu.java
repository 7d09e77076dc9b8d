package com.ixvovia.beyonddimensions.common.menu.machine;

import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.common.machine.MachineHolder;
import com.ixvovia.beyonddimensions.common.menu.BDBaseMenu;
import com.ixvovia.beyonddimensions.common.menu.widget.slot.FlagSlot;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncCodecs;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;

import org.jetbrains.annotations.Nullable;

/** The base of the machine menus: the settings and their requests, then the marks as flag slots. Subclasses end with {@link #finish()}. */
public abstract class MachineMenu extends BDBaseMenu {
    private static final MenuAction<MachineMenu, CompoundTag> SETTING = MenuAction.of("bd_machine_setting", SyncCodecs.TAG,
            (menu, player, tag) -> menu.settings.apply(ResourceLocation.tryParse(tag.getString("id")), tag.getLong("value")));

    protected final MenuSync<MachineMenu> sync = new MenuSync<>(this);
    protected final @Nullable MachineHolder holder;
    /** The client reads no machine data from the holder; it comes by sync. */
    protected final boolean clientSide;
    private final MachineSettingsSync settings;

    protected MachineMenu(MenuType<?> type, int containerId, Inventory inventory, MachineType machineType, @Nullable MachineHolder holder, int marks) {
        super(type, containerId, inventory);
        this.holder = holder;
        this.clientSide = player.level().isClientSide();
        this.settings = new MachineSettingsSync(sync, machineType, holder, player);
        sync.action(SETTING);
        StackHandler handler = clientSide || holder == null ? new StackHandler(marks) : holder.marks();
        for (int i = 0; i < marks; i++) {
            addSlot(new FlagSlot(handler, i, 0, 0));
        }
    }

    /** Client: the block entity at the position the server wrote, when it is there and of that class. */
    protected static <B> @Nullable B blockEntity(Inventory inventory, RegistryFriendlyByteBuf buf, Class<B> type) {
        Object be = inventory.player.level().getBlockEntity(buf.readBlockPos());
        return type.isInstance(be) ? type.cast(be) : null;
    }

    protected void finish() {
        addPlayerInventory();
        finishMenu();
    }

    @Override
    public MenuSync<MachineMenu> menuSync() {
        return sync;
    }

    public MachineSettingsSync machineSettings() {
        return settings;
    }

    /** Client: asks for a setting to take the value a pick stands for. */
    public void requestSetting(ResourceLocation setting, long value) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", setting.toString());
        tag.putLong("value", value);
        sync.request(SETTING, tag);
    }

    @Override
    public boolean stillValid(Player player) {
        return holder != null && holder.stillValid(player);
    }
}
