/*
 * Maps workbench ids to their UIs: register adds each id once and throws IllegalStateException on
 * a repeat, while get returns null for ids never registered.
 */
package com.ixvovia.beyonddimensions.api.ui.storage

import com.ixvovia.beyonddimensions.api.menu.workbench.StorageWorkbenchTypes
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import net.minecraft.resources.ResourceLocation

/**
 * Client-side registry of Storage workbench UIs.
 */
object StorageWorkbenches {
    const val MAX_WIDTH: Int = 173
    const val MAX_HEIGHT: Int = 76

    @JvmField val CRAFTING: ResourceLocation = StorageWorkbenchTypes.CRAFTING
    @JvmField val ANVIL: ResourceLocation = StorageWorkbenchTypes.ANVIL
    @JvmField val SMITHING: ResourceLocation = StorageWorkbenchTypes.SMITHING
    @JvmField val STONECUTTER: ResourceLocation = StorageWorkbenchTypes.STONECUTTER

    /**
     * Each register swaps in a new map instead of changing this one, so get can read without the
     * lock and never sees a half-built map.
     */
    @Volatile
    private var entries: Map<ResourceLocation, StorageWorkbench> = emptyMap()

    @JvmStatic
    @Synchronized
    fun register(id: ResourceLocation, workbench: StorageWorkbench) {
        check(id !in entries) { "Storage workbench UI $id is already registered" }
        entries = entries + (id to workbench)
    }

    @JvmStatic
    operator fun get(id: ResourceLocation): StorageWorkbench? = entries[id]
}
