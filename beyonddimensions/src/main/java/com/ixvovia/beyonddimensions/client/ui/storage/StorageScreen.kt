/*
 * Hosts the dimensions-network terminal screen, building a workbench host, a side panel host, a
 * controller and a layout around one menu and drawing them through StorageView. Side panel changes
 * refit the viewport through a callback bound once the controller exists, and the controller reads
 * the active panel width through a provider. Ticks, closing and Shift key state are forwarded to
 * the controller and the menu.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ixvovia.beyonddimensions.api.ui.storage.StorageSidePanelOwner
import com.ixvovia.beyonddimensions.api.ui.storage.StorageSidePanels
import com.ixvovia.beyonddimensions.client.init.BDShortKeys
import com.ixvovia.beyonddimensions.client.ui.base.BdInventoryScreen
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu
import dev.compixel.forge.slots.ComposeMenuSlots
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.player.Inventory
import org.lwjgl.glfw.GLFW

/**
 * 维度网络终端的 Compose 界面。[StorageController] 持有控制状态，[StorageView] 负责绘制。
 */
class StorageScreen(
    private val storageMenu: DimensionsNetMenu,
    inventory: Inventory,
    title: Component
) : BdInventoryScreen<DimensionsNetMenu>(storageMenu, title), StorageSidePanelOwner {

    /**
     * One instance goes to the controller, the layout and StorageView, so all three share the same
     * workbench state.
     */
    private val workbenches = StorageWorkbenchHost(storageMenu, this, this.inventory, gameThread, ::requestClose)
    /**
     * Starts as a no-op, so a panel change fired before the init block binds
     * controller::fitViewport does nothing.
     */
    private var fitViewportCallback: () -> Unit = {}

    /** 客户端侧栏 host；布局变化时重新适配视口。 */
    internal val sidePanels = StorageSidePanelHost(
        menu = storageMenu,
        screen = this,
        slots = this.inventory,
        gameThread = gameThread,
        requestClose = ::requestClose,
        onPanelChanged = { fitViewportCallback() },
    )

    /** 侧栏宽度通过 provider 读取。 */
    internal val controller = StorageController(
        storageMenu = storageMenu,
        workbenches = workbenches,
        sideGutterProvider = { sidePanels.activeTotalWidth },
        openCategoryEditorPanel = { sidePanels.open(StorageSidePanels.CATEGORY_EDITOR) },
        closeCategoryEditorPanel = {
            if (sidePanels.activeId == StorageSidePanels.CATEGORY_EDITOR) sidePanels.close()
        },
    )

    internal val layout = StorageLayout(storageMenu, workbenches)

    init {
        // Bound here because controller is created after sidePanels, whose onPanelChanged reads
        // this callback.
        fitViewportCallback = controller::fitViewport
        adapter.setResourceMenu(controller::openSlotMenu)
    }

    override fun openSidePanel(id: ResourceLocation): Boolean = sidePanels.open(id)

    override fun closeSidePanel() = sidePanels.close()

    override fun currentSidePanel(): ResourceLocation? = sidePanels.activeId

    /** 清除编辑中的所选分类。 */
    internal fun onCategoryEditorPanelClosed() {
        controller.clearEditorSelection()
    }

    override fun init() {
        // 尺寸恢复早于 super.init。
        controller.fitViewport()
        super.init()
    }

    /** 按控制器给出的有效缩放换算 DP 到 GUI 单位。 */
    override fun guiUnitsPerDp(framebufferWidth: Int, framebufferHeight: Int, guiScale: Int): Float {
        val scale = controller.effectiveScale(framebufferWidth, framebufferHeight, guiScale)
        // Equal scales return exactly 1 without a float division; for example, guiScale 3 with an
        // effective scale of 2 gives 2 / 3, about 0.667 GUI units per dp.
        return if (scale == guiScale) 1f else scale.toFloat() / guiScale
    }

    @Composable
    override fun Content(slots: ComposeMenuSlots<DimensionsNetMenu>) {
        // Remembered against this screen, so recomposition keeps passing StorageView the same
        // function instances.
        val exit = remember(this) { this::requestClose }
        // Each block is posted to gameThread and runs there later with the controller, not at the
        // call site.
        val dispatcher = remember(this) { { block: (StorageController) -> Unit ->
            gameThread.post { block(controller) }
        } }
        StorageView(controller, exit, slots, layout, pages, workbenches, sidePanels, dispatcher)
    }

    override fun inventoryTick() {
        super.inventoryTick()
        controller.tick()
    }

    override fun menuClosed() {
        // Runs the superclass first, then closes the side panels, and only then saves the search
        // and the stored state.
        super.menuClosed()
        sidePanels.closeOnScreenClosed()
        // 保存搜索配置。
        controller.saveSearch()
        // 关闭终端时同步落盘。
        controller.saveNow()
    }

    override fun keyPressed(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        // 客户端跟随左 / 右 Shift 的按下状态。
        when (keyCode) {
            // Sets the flag on press before any other handling, even when the key is then passed
            // to the superclass.
            GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_RIGHT_SHIFT -> storageMenu.hasShiftDown = true
        }
        // Skipped while a text input has focus, so the key falls through to the superclass instead
        // of closing the screen.
        if (!hasTextInputFocus && BDShortKeys.OPEN_GUI_KEY.matches(keyCode, scanCode)) {
            onClose()
            return true
        }
        return super.keyPressed(keyCode, scanCode, modifiers)
    }

    override fun keyReleased(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        val handled = super.keyReleased(keyCode, scanCode, modifiers)
        // 先交给父类处理，再提交 hasShiftDown=false 并要求完整刷新。
        when (keyCode) {
            GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_RIGHT_SHIFT -> {
                storageMenu.hasShiftDown = false
                // Releasing either Shift key, unlike pressing it, also forces a full client view
                // update and calls updateViewerStorage(false).
                storageMenu.markForceAllUpdateClientView()
                storageMenu.updateViewerStorage(false)
            }
        }
        // The superclass result is returned whether or not a Shift key was released.
        return handled
    }
}
