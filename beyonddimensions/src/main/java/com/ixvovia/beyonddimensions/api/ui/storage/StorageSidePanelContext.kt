/*
 * Gives a side panel the open menu and screen, a callback that closes the screen, values kept for
 * the life of this context, and queued menu sync requests.
 */
package com.ixvovia.beyonddimensions.api.ui.storage

import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu
import dev.compixel.forge.sync.MenuAction
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.player.LocalPlayer
import net.minecraft.resources.ResourceLocation

/**
 * 侧栏上下文:拿到当前界面的菜单,以及关界面的能力(跟
 * [StorageWorkbenchContext] 一致的外观)。
 */
class StorageSidePanelContext internal constructor(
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
     * 面板会话的值表:同一个 key 首次访问时创建并保存,之后返回已保存的值。
     */
    private val values = HashMap<Any, Any>()

    /**
     * Always read a key with the same type, because the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> remember(key: Any, create: () -> T): T =
        values.getOrPut(key, create) as T

    /** 仅在已有快照时把请求排队,返回是否已排队。 */
    fun <V> request(action: MenuAction<in DimensionsNetMenu, V>, value: V): Boolean {
        val sync = menu.menuSync()
        // With no snapshot, && skips the request entirely.
        return sync.hasSnapshot() && sync.request(action, value).queued()
    }
}
