/*
 * Implements MachineHolder for a machine item in a player's hand, keeping its settings and marks
 * in the stack's custom data component. data() always hands out a copy, so changes must go back
 * through update(), which copies out, edits and writes a new component. Marks are read once at
 * construction and saved on every change. The holder stays valid only while that exact stack
 * object remains in the hand.
 */
package com.ixvovia.beyonddimensions.common.machine;

import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.api.machine.MachineSettings;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class HeldMachine implements MachineHolder {
    private final Player player;
    private final InteractionHand hand;
    private final ItemStack stack;
    private final StackHandler marks;
    private boolean loaded;

    public HeldMachine(Player player, InteractionHand hand, int marks) {
        this.player = player;
        this.hand = hand;
        this.stack = player.getItemInHand(hand);
        // Each change saves the whole handler under "marks". The loaded flag stays false until the
        // first load finishes, so an onChange fired while reading the saved marks does not write
        // them back.
        this.marks = new StackHandler(marks) {
            @Override
            public void onChange() {
                if (loaded) {
                    update(data -> data.put("marks", serializeNBT(player.level().registryAccess())));
                }
            }
        };
        // When the stack has no custom data or no "marks" key, getCompound returns an empty tag
        // and the handler starts with whatever deserializeNBT does for an empty tag.
        this.marks.deserializeNBT(player.level().registryAccess(), data().getCompound("marks"));
        loaded = true;
    }

    public boolean held() {
        // This is an identity comparison. Moving, dropping or replacing the stack, even with an
        // equal one, makes the holder invalid.
        return player.getItemInHand(hand) == stack;
    }

    public CompoundTag data() {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // Editing the returned tag leaves the stack unchanged.
        return data == null ? new CompoundTag() : data.copyTag();
    }

    public void update(Consumer<CompoundTag> edit) {
        CompoundTag data = data();
        edit.accept(data);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
    }

    @Override
    public MachineSettings settings() {
        // Each call re-reads the stack into a new MachineSettings, so changes to the returned
        // object are not written back unless they go through setSetting.
        return new MachineSettings().load(data().getCompound("settings"));
    }

    @Override
    public <T> void setSetting(MachineSetting<T> setting, T value) {
        // This is a read, modify, write cycle: it loads all current settings, changes one and
        // saves the whole set under "settings".
        MachineSettings settings = settings();
        settings.set(setting, value);
        update(data -> data.put("settings", settings.save()));
    }

    @Override
    public StackHandler marks() {
        return marks;
    }

    @Override
    public boolean isLocked(Player player) {
        // A held machine has no lock for any player.
        return false;
    }

    @Override
    public boolean stillValid(Player player) {
        // The player argument is ignored; validity depends only on the player this holder was
        // built for.
        return held();
    }
}
