/*
 * Offers the same surface as the side panel context for an open workbench (menu, screen, close
 * callback, per-context values, snapshot-gated sync requests), plus clearing the workbench slots
 * through the menu commands keyed by this id.
 */
package com.ixvovia.beyonddimensions.api.ui.storage

import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu
import dev.compixel.forge.sync.MenuAction
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.player.LocalPlayer
import net.minecraft.resources.ResourceLocation

/**
 * 当前开着的工作台:提供菜单、界面,以及关界面的能力。
 */
class StorageWorkbenchContext internal constructor(
    val id: ResourceLocation,
    val menu: DimensionsNetMenu,
    val screen: Screen,
    private val close: () -> Unit,
) {
    val minecraft: Minecraft
        get() = Minecraft.getInstance()

    /**
     * Throws IllegalStateException when the client has no player.
     */
    val player: LocalPlayer
        get() = checkNotNull(minecraft.player)

    fun requestClose() {
        close()
    }

    /**
     * 工作台会话的值表:同一个 key 首次访问时创建并保存,之后返回已保存的值。
     */
    private val values = HashMap<Any, Any>()

    /**
     * Always read a key with the same type, because the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> remember(key: Any, create: () -> T): T =
        values.getOrPut(key, create) as T

    /**
     * 仅在已有快照时把请求排队,返回是否已排队。
     */
    fun <V> request(action: MenuAction<in DimensionsNetMenu, V>, value: V): Boolean {
        val sync = menu.menuSync()
        // If no snapshot exists yet, the request is never sent and this returns false.
        return sync.hasSnapshot() && sync.request(action, value).queued()
    }

    /** 清空本工作台的槽位;toStorage 为 true 时放回存储,否则放回背包。 */
    fun clearItems(toStorage: Boolean): Boolean =
        menu.commands().clearWorkbench(id, toStorage)
}
