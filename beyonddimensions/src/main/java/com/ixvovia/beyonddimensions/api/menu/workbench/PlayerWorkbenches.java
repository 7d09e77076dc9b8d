/*
 * Stores, for one player, the item stacks of each storage-backed workbench by workbench id, along
 * with two preference flags, and converts them to and from a compound tag. Callers get the
 * instance from the player attachment and then ask for a workbench's list by id and size. That
 * call creates or resizes the stored list and returns the live list, so edits to it are what gets
 * saved. Saving leaves out all-empty workbenches, and loading rebuilds the map from the tag.
 */
package com.ixvovia.beyonddimensions.api.menu.workbench;

import com.ixvovia.beyonddimensions.common.init.BDAttachments;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.util.INBTSerializable;

import org.jetbrains.annotations.NotNull;

/**
 * One player's storage-backed workbenches: the contents of each workbench, plus the player's return and keep preferences.
 */
public final class PlayerWorkbenches implements INBTSerializable<CompoundTag> {
    /**
     * Insertion-ordered, so workbenches are written in the order they were first requested or
     * loaded.
     */
    private final Map<ResourceLocation, NonNullList<ItemStack>> items = new LinkedHashMap<>();

    private boolean keep;

    private boolean returnToStorage;

    /**
     * The attachment backing these workbenches for {@code player}.
     */
    public static PlayerWorkbenches of(Player player) {
        return player.getData(BDAttachments.WORKBENCHES);
    }

    /**
     * This workbench's contents, created or resized to {@code size}.
     */
    public NonNullList<ItemStack> items(ResourceLocation workbench, int size) {
        NonNullList<ItemStack> list = items.get(workbench);
        // A missing entry and a size mismatch both rebuild the list. A matching size returns the
        // same stored object as before.
        if (list == null || list.size() != size) {
            NonNullList<ItemStack> resized = NonNullList.withSize(size, ItemStack.EMPTY);
            if (list != null) {
                // Only the overlapping prefix carries over. Resizing a 9-slot list to 4 keeps
                // slots 0 to 3 and drops the other five stacks, while resizing 4 to 9 leaves slots
                // 4 to 8 empty.
                for (int i = 0, count = Math.min(size, list.size()); i < count; i++) {
                    resized.set(i, list.get(i));
                }
            }
            list = resized;
            // The new list replaces the old one in the map, so a list handed out by an earlier
            // call with another size is no longer the one saved.
            items.put(workbench, list);
        }
        return list;
    }

    public boolean keep() {
        return keep;
    }

    public boolean returnToStorage() {
        return returnToStorage;
    }

    public void setPreference(boolean returnToStorage, boolean keep) {
        this.returnToStorage = returnToStorage;
        this.keep = keep;
    }

    @Override
    @NotNull
    public CompoundTag serializeNBT(@NotNull HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        CompoundTag workbenches = new CompoundTag();
        for (Map.Entry<ResourceLocation, NonNullList<ItemStack>> entry : items.entrySet()) {
            // Workbenches holding nothing are not written
            if (entry.getValue().stream().allMatch(ItemStack::isEmpty)) {
                continue;
            }
            workbenches.put(entry.getKey().toString(), save(entry.getValue(), registries));
        }
        tag.put("workbenches", workbenches);
        tag.putBoolean("keep", keep);
        tag.putBoolean("return_to_storage", returnToStorage);
        return tag;
    }

    @Override
    public void deserializeNBT(@NotNull HolderLookup.Provider registries, @NotNull CompoundTag tag) {
        // Starting from an empty map keeps workbenches that are absent from the tag from
        // lingering.
        items.clear();
        CompoundTag workbenches = tag.getCompound("workbenches");
        for (String key : workbenches.getAllKeys()) {
            ResourceLocation id = ResourceLocation.tryParse(key);
            // Keys that do not parse as a resource location are skipped silently.
            if (id != null) {
                items.put(id, load(workbenches.getList(key, Tag.TAG_COMPOUND), registries));
            }
        }
        // Older data kept the crafting grid in a top-level "items" list
        if (tag.contains("items", Tag.TAG_LIST) && !items.containsKey(StorageWorkbenchTypes.CRAFTING)) {
            items.put(StorageWorkbenchTypes.CRAFTING, load(tag.getList("items", Tag.TAG_COMPOUND), registries));
        }
        // A missing flag reads as false.
        keep = tag.getBoolean("keep");
        returnToStorage = tag.getBoolean("return_to_storage");
    }

    private static ListTag save(NonNullList<ItemStack> stacks, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        // Empty stacks inside a written workbench are still saved, so slot positions survive a
        // round trip.
        for (ItemStack stack : stacks) {
            list.add(stack.saveOptional(registries));
        }
        return list;
    }

    private static NonNullList<ItemStack> load(ListTag list, HolderLookup.Provider registries) {
        // The loaded list takes its length from the tag. A later items call with a different size
        // resizes it.
        NonNullList<ItemStack> stacks = NonNullList.withSize(list.size(), ItemStack.EMPTY);
        for (int i = 0; i < list.size(); i++) {
            stacks.set(i, ItemStack.parseOptional(registries, list.getCompound(i)));
        }
        return stacks;
    }
}
