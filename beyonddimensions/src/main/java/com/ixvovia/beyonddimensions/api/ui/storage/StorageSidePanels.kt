/*
 * Keeps a global registry of side panels by id that can only grow, and forwards open, close,
 * toggle and query calls to screens that implement StorageSidePanelOwner, with no effect on other
 * screens. Writers swap in a new immutable map under a lock, and readers see one whole map through
 * the volatile field without locking.
 */
package com.ixvovia.beyonddimensions.api.ui.storage

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import net.minecraft.client.gui.screens.Screen
import net.minecraft.resources.ResourceLocation

/**
 * 供扩展 mod 注册存储系统侧栏。宽度的默认、下限、上限就是下面这三个数。
 * 已注册的面板不能撤回。
 */
object StorageSidePanels {
    const val MIN_WIDTH = 80
    const val DEFAULT_WIDTH = 127
    const val MAX_WIDTH = 220

    @JvmField
    val CATEGORY_EDITOR: ResourceLocation =
        ResourceLocation.fromNamespaceAndPath("beyonddimensions", "category_editor")

    /**
     * Map.plus keeps insertion order, so all() lists panels in the order they were registered.
     */
    @Volatile
    private var entries: Map<ResourceLocation, StorageSidePanel> = emptyMap()

    /** 重复 id 直接拒绝。 */
    @JvmStatic
    @Synchronized
    fun register(id: ResourceLocation, panel: StorageSidePanel) {
        // Registering the same id a second time throws IllegalStateException.
        check(id !in entries) { "Storage side panel $id is already registered" }
        entries = entries + (id to panel)
    }

    @JvmStatic
    fun get(id: ResourceLocation): StorageSidePanel? = entries[id]

    internal fun all(): List<Pair<ResourceLocation, StorageSidePanel>> =
        entries.entries.map { it.key to it.value }

    @JvmStatic
    fun open(screen: Screen, id: ResourceLocation): Boolean =
        (screen as? StorageSidePanelOwner)?.openSidePanel(id) ?: false

    @JvmStatic
    fun close(screen: Screen) {
        (screen as? StorageSidePanelOwner)?.closeSidePanel()
    }

    @JvmStatic
    fun toggle(screen: Screen, id: ResourceLocation): Boolean {
        val owner = screen as? StorageSidePanelOwner ?: return false
        // Toggling the panel that is already open closes it and returns false; any other id opens
        // and returns openSidePanel's result.
        if (owner.currentSidePanel() == id) {
            owner.closeSidePanel()
            return false
        }
        return owner.openSidePanel(id)
    }

    @JvmStatic
    fun current(screen: Screen): ResourceLocation? =
        (screen as? StorageSidePanelOwner)?.currentSidePanel()
}
