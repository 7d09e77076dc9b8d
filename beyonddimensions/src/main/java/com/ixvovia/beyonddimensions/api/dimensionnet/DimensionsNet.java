/*
 * One dimension net: an id, an optional name, members with roles and display names, and an item
 * store and energy buffer. The store and the buffer are built with the same dirty callback as the
 * net itself, so their changes count too. save and load round-trip all of this through NBT,
 * writing roles as ordinals.
 */
package com.ixvovia.beyonddimensions.api.dimensionnet;

import java.util.*;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/** Any change marks {@link DimensionsNetData} dirty. */
public class DimensionsNet {
    private final int id;
    private final Runnable dirty;
    private @Nullable String name;
    /**
     * Re-adding an existing member updates its role and name but keeps its original place in this
     * order.
     */
    private final Map<UUID, NetRole> members = new LinkedHashMap<>();
    private final Map<UUID, String> names = new HashMap<>();
    private final UnifiedStorage storage;
    private final NetEnergy energy;

    DimensionsNet(int id, Runnable dirty) {
        this.id = id;
        this.dirty = dirty;
        this.energy = new NetEnergy(dirty);
        this.storage = new UnifiedStorage(dirty);
    }

    public static Component getNetworkName(int id, @Nullable String name) {
        // An unnamed net shows a translated default with the id padded to four digits: id 7 gives
        // 0007, while 12345 stays 12345.
        return name != null ? Component.literal(name) : Component.translatable("ui.beyonddimensions.net.default_name", String.format("%04d", id));
    }

    public int getId() {
        return id;
    }

    public @Nullable String getName() {
        return name;
    }

    public void setName(@Nullable String name) {
        // Null or blank input such as "  " clears the name, so getNetworkName falls back to the
        // default.
        this.name = name == null || name.isBlank() ? null : name;
        dirty.run();
    }

    public @Nullable NetRole getRole(UUID player) {
        return members.get(player);
    }

    public void addMember(UUID player, String name, NetRole role) {
        members.put(player, role);
        names.put(player, name);
        dirty.run();
    }

    public void removeMember(UUID player) {
        members.remove(player);
        names.remove(player);
        dirty.run();
    }

    public void setRole(UUID player, NetRole role) {
        // replace does nothing for a player who is not a member, but dirty still runs.
        members.replace(player, role);
        dirty.run();
    }

    public UnifiedStorage getUnifiedStorage() {
        return storage;
    }

    public NetEnergy getEnergy() {
        return energy;
    }

    /** In joining order. */
    public ListTag saveMembers() {
        ListTag list = new ListTag();
        members.forEach((uuid, role) -> {
            CompoundTag member = new CompoundTag();
            member.putUUID("id", uuid);
            // A member with no stored name is written under its UUID string.
            member.putString("name", names.getOrDefault(uuid, uuid.toString()));
            member.putInt("role", role.ordinal());
            list.add(member);
        });
        return list;
    }

    CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("id", id);
        if (name != null) {
            tag.putString("name", name);
        }
        tag.put("members", saveMembers());
        tag.put("storage", storage.serializeNBT(registries));
        // Energy is saved as the raw count. load writes the field directly, so it skips the
        // callback that receive and extract run.
        tag.putLong("energy", energy.stored);
        return tag;
    }

    static DimensionsNet load(CompoundTag tag, HolderLookup.Provider registries, Runnable dirty) {
        DimensionsNet net = new DimensionsNet(tag.getInt("id"), dirty);
        net.name = tag.contains("name") ? tag.getString("name") : null;
        for (Tag entry : tag.getList("members", Tag.TAG_COMPOUND)) {
            CompoundTag member = (CompoundTag) entry;
            // Roles return by ordinal, so an ordinal outside NetRole throws. addMember runs dirty
            // once per loaded member.
            net.addMember(member.getUUID("id"), member.getString("name"), NetRole.values()[member.getInt("role")]);
        }
        net.storage.deserializeNBT(registries, tag.getCompound("storage"));
        net.energy.stored = tag.getLong("energy");
        return net;
    }
}
