/*
 * Server-wide set of dimension nets, kept in the overworld's data storage under
 * beyonddimensions_nets whichever dimension asks. It hands out net ids from a counter that starts
 * at 1 and records each player's primary net by id. On load it rebuilds the nets with its own
 * setDirty as their callback. primaryOrCreate is the route that ensures a player has a primary
 * net: it creates one owned by that player when needed.
 */
package com.ixvovia.beyonddimensions.api.dimensionnet;

import java.util.*;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

public class DimensionsNetData extends SavedData {
    /**
     * Sorted by id, so netsOf and save list nets in ascending id order.
     */
    private final Map<Integer, DimensionsNet> nets = new TreeMap<>();
    private final Map<UUID, Integer> primary = new HashMap<>();
    private int nextId = 1;

    public static DimensionsNetData get(MinecraftServer server) {
        // The null third argument means no data fixer runs on this entry.
        return server.overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(DimensionsNetData::new, DimensionsNetData::load, null), "beyonddimensions_nets");
    }

    public @Nullable DimensionsNet getNet(int id) {
        return nets.get(id);
    }

    public DimensionsNet createNet(ServerPlayer owner) {
        // Post-increment: the first net gets id 1 and nextId moves to 2.
        DimensionsNet net = new DimensionsNet(nextId++, this::setDirty);
        nets.put(net.getId(), net);
        net.addMember(owner.getUUID(), owner.getName().getString(), NetRole.OWNER);
        return net;
    }

    public List<DimensionsNet> netsOf(UUID player) {
        return nets.values().stream().filter(net -> net.getRole(player) != null).toList();
    }

    public int getPrimaryNetId(UUID player) {
        DimensionsNet net = getPrimaryNet(player);
        // -1 means no primary net, since real ids start at 1.
        return net == null ? -1 : net.getId();
    }

    /** Null also when that net is gone or the player left it. */
    public @Nullable DimensionsNet getPrimaryNet(UUID player) {
        // A player with no entry looks up id -1, which no net has, so the result is null.
        DimensionsNet net = nets.get(primary.getOrDefault(player, -1));
        return net != null && net.getRole(player) != null ? net : null;
    }

    public void setPrimaryNet(UUID player, int id) {
        // Membership is not checked here; getPrimaryNet ignores a primary the player is not a
        // member of.
        primary.put(player, id);
        setDirty();
    }

    public void clearPrimaryNet(UUID player) {
        primary.remove(player);
        setDirty();
    }

    public DimensionsNet primaryOrCreate(ServerPlayer player) {
        DimensionsNet net = getPrimaryNet(player.getUUID());
        if (net == null) {
            net = createNet(player);
            setPrimaryNet(player.getUUID(), net.getId());
        }
        return net;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        nets.values().forEach(net -> list.add(net.save(registries)));
        tag.put("nets", list);
        CompoundTag primaries = new CompoundTag();
        // Keyed by UUID string; load turns the keys back with UUID.fromString.
        primary.forEach((player, id) -> primaries.putInt(player.toString(), id));
        tag.put("primary", primaries);
        tag.putInt("next_id", nextId);
        return tag;
    }

    private static DimensionsNetData load(CompoundTag tag, HolderLookup.Provider registries) {
        DimensionsNetData data = new DimensionsNetData();
        for (Tag entry : tag.getList("nets", Tag.TAG_COMPOUND)) {
            DimensionsNet net = DimensionsNet.load((CompoundTag) entry, registries, data::setDirty);
            data.nets.put(net.getId(), net);
        }
        CompoundTag primaries = tag.getCompound("primary");
        primaries.getAllKeys().forEach(player -> data.primary.put(UUID.fromString(player), primaries.getInt(player)));
        // A missing next_id reads as 0 and is raised to 1.
        data.nextId = Math.max(tag.getInt("next_id"), 1);
        return data;
    }
}
