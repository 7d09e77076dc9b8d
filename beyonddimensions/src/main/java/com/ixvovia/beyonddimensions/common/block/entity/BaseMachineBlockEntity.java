/*
 * Shared state for net machines: typed settings, a handler of mark slots, and a work counter
 * driven by the block's server ticker, with settings and marks saved. Subclasses choose how many
 * ticks pass between runs of workContent, what that method does, and which menu opens. Net access
 * comes from NetBlockEntity, and management rights follow the player's role on that net. Settings
 * can also be copied out and back in as a config tag, apart from the full save.
 */
package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.api.machine.MachineSettings;
import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.common.machine.MachineHolder;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseMachineBlockEntity extends NetBlockEntity implements MachineHolder, MenuProvider {
    private final MachineSettings settings = new MachineSettings();
    private final StackHandler marks;
    /**
     * Read only by machineType(); the short constructor leaves it null.
     */
    private final Supplier<MachineType> machineType;
    private int ticks;

    /** The subclass overrides machineType(). */
    protected BaseMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this(type, pos, state, 0, null);
    }

    protected BaseMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int marks, Supplier<MachineType> machineType) {
        super(type, pos, state);
        // Built through handler, so a change to the marks also marks this entity dirty.
        this.marks = handler(marks);
        this.machineType = machineType;
    }

    public MachineType machineType() {
        return machineType.get();
    }

    protected StackHandler handler(int slots) {
        return new StackHandler(slots) {
            @Override
            public void onChange() {
                // level is null until the entity is placed in a world, and only the server needs
                // the save flag.
                if (level != null && !level.isClientSide()) {
                    setChanged();
                }
            }
        };
    }

    public <T> T setting(MachineSetting<T> setting) {
        return settings.get(setting);
    }

    @Override
    public <T> void setSetting(MachineSetting<T> setting, T value) {
        settings.set(setting, value);
        setChanged();
    }

    @Override
    public MachineSettings settings() {
        return settings;
    }

    @Override
    public StackHandler marks() {
        return marks;
    }

    @Override
    public boolean isLocked(Player player) {
        DimensionsNet net = getNet();
        // With no net the machine is unlocked. With a net, a player is locked out when they have
        // no role or their role cannot manage; for example, a member whose canManage is false gets
        // true.
        return net != null && (net.getRole(player.getUUID()) == null || !net.getRole(player.getUUID()).canManage());
    }

    @Override
    public boolean stillValid(Player player) {
        // 4.0 is the extra distance allowed beyond the player's block reach.
        return !isRemoved() && player.canInteractWithBlock(worldPosition, 4.0);
    }

    public int getTicksPerWork() {
        return 1;
    }

    public void workContent() {
    }

    public void tick() {
        // With the default of 1, work runs on every tick; with 20, it runs on every 20th call. The
        // counter is not saved, so a reload restarts the count.
        if (++ticks >= getTicksPerWork()) {
            ticks = 0;
            workContent();
        }
    }

    public void exportConfig(CompoundTag config, HolderLookup.Provider registries) {
        // Only settings go into a config; marks are left out.
        config.put("settings", settings.save());
    }

    public void applyConfig(CompoundTag config, HolderLookup.Provider registries) {
        // A config without a settings compound leaves the current settings as they are.
        if (config.contains("settings", Tag.TAG_COMPOUND)) {
            settings.load(config.getCompound("settings"));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // getCompound yields an empty compound when the key is absent, so a tag without these
        // entries still reaches settings.load and the marks handler without a null.
        settings.load(tag.getCompound("settings"));
        marks.deserializeNBT(registries, tag.getCompound("marks"));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("settings", settings.save());
        tag.put("marks", marks.serializeNBT(registries));
    }

    @Override
    public Component getDisplayName() {
        // The block's name is used as the menu title.
        return getBlockState().getBlock().getName();
    }
}
