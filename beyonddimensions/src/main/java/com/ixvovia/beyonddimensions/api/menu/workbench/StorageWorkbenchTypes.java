/*
 * Keeps a global, ordered registry of workbench types keyed by resource location id. Registration
 * is synchronized and copy-on-write: each call builds a new immutable list and publishes it
 * through a volatile field. Because of this, lookup, id listing and per-player filtering read a
 * consistent snapshot without locking. Lookup is a linear scan by id, and each id may be
 * registered only once.
 */
package com.ixvovia.beyonddimensions.api.menu.workbench;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

/**
 * The workbenches the dimensions net can open, and the id each is registered under.
 */
public final class StorageWorkbenchTypes {
    /**
     * Id of the crafting workbench. When loading player workbench data, a top-level items list is
     * also filed under this id.
     */
    public static final ResourceLocation CRAFTING = ResourceLocation.fromNamespaceAndPath("beyonddimensions", "crafting");

    public static final ResourceLocation ANVIL = ResourceLocation.fromNamespaceAndPath("beyonddimensions", "anvil");

    public static final ResourceLocation SMITHING = ResourceLocation.fromNamespaceAndPath("beyonddimensions", "smithing");

    public static final ResourceLocation STONECUTTER = ResourceLocation.fromNamespaceAndPath("beyonddimensions", "stonecutter");

    private StorageWorkbenchTypes() {
    }

    private record Entry(ResourceLocation id, StorageWorkbenchType type) {
    }

    /**
     * Entries in registration order.
     */
    private static volatile List<Entry> entries = List.of();

    /**
     * Registers a workbench under its id. A duplicate id is an {@link IllegalStateException}.
     */
    public static synchronized void register(ResourceLocation id, StorageWorkbenchType type) {
        // The duplicate check and the append happen under the same lock, so two racing
        // registrations of one id cannot both succeed.
        if (get(id) != null) {
            throw new IllegalStateException("Storage workbench " + id + " is already registered. Registered, in order: " + ids());
        }

        List<Entry> next = new ArrayList<>(entries);
        next.add(new Entry(id, type));
        // Published as an unmodifiable copy. A reader already holding the previous list keeps
        // seeing it unchanged.
        entries = List.copyOf(next);
    }

    /**
     * Every registered id, in registration order.
     */
    public static List<ResourceLocation> ids() {
        return entries.stream().map(Entry::id).toList();
    }

    @Nullable
    public static StorageWorkbenchType get(ResourceLocation id) {
        for (Entry entry : entries) {
            if (entry.id().equals(id)) {
                return entry.type();
            }
        }

        return null;
    }

    /**
     * The ids usable for {@code player}, in registration order.
     */
    @ApiStatus.Internal
    public static List<ResourceLocation> availableFor(ServerPlayer player) {
        List<ResourceLocation> available = new ArrayList<>();
        for (Entry entry : entries) {
            // Each type is asked in registration order, so the result keeps that order. The result
            // is an empty list when no type qualifies.
            if (entry.type().isAvailable(player)) {
                available.add(entry.id());
            }
        }

        return List.copyOf(available);
    }
}
