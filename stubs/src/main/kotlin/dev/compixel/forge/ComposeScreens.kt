// Replacement for the compose host library's compose screens.
package dev.compixel.forge

import androidx.compose.runtime.*
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.*
import androidx.compose.ui.input.pointer.*
import androidx.compose.ui.semantics.*
import androidx.compose.ui.unit.Density
import dev.compixel.forge.item.NativeItemOptions
import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.host.*
import dev.compixel.ui.Design
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.gui.screens.inventory.MenuAccess
import net.minecraft.network.chat.Component
import net.minecraft.world.inventory.AbstractContainerMenu
import org.jetbrains.skia.Image
import org.jetbrains.skia.Rect
import java.awt.event.InputEvent
import java.awt.event.KeyEvent as AwtKey
import kotlin.math.roundToInt

data class UiNode(val texts: List<String>, val contentDescription: String?, val testTag: String?, val left: Float, val top: Float, val right: Float, val bottom: Float) {
    val text get() = texts.joinToString(" ")
    val centerX get() = (left + right) / 2.0
    val centerY get() = (top + bottom) / 2.0
    fun matches(s: String) = s == text || s in texts || s == contentDescription || s == testTag
}

/** A container menu's Compose UI in an ImageComposeScene. */
abstract class ComposeScreenBase<M : AbstractContainerMenu>(
    menu: M, title: Component, val nativeItems: NativeItemOptions, val design: Design,
) : Screen(title), MenuAccess<M> {
    val container: M = menu
    val gameThread = GameThread()
    private val host = GameHost(gameThread)
    private var scene: ImageComposeScene? = null
    private var pxPerGui = 1f
    private val buttons = HashSet<Int>()
    private var closed = false
    private val awtSource by lazy { java.awt.Canvas() }

    override fun getMenu(): M = container

    @Composable internal abstract fun Body()
    internal open fun sized(pxPerGui: Float) {}

    // GUI units per dp.
    open fun guiUnitsPerDp(framebufferWidth: Int, framebufferHeight: Int, guiScale: Int): Float = 1f
    open fun inventoryTick() {}
    open fun menuClosed() {}
    fun requestClose() = gameThread.post { onClose() }

    val hasTextInputFocus: Boolean
        get() {
            flush()
            return semantics(merged = false).any { it.config.getOrNull(SemanticsProperties.Focused) == true && SemanticsProperties.EditableText in it.config }
        }

    private fun semantics(merged: Boolean = true): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        scene?.semanticsOwners?.forEach { walk(if (merged) it.rootSemanticsNode else it.unmergedRootSemanticsNode) }
        return out
    }

    override fun init() {
        val win = Minecraft.getInstance().window
        val scale = win.guiScale.toFloat()
        pxPerGui = scale
        sized(scale)
        if (scene != null) return
        val density = guiUnitsPerDp(win.width, win.height, scale.roundToInt()) * scale
        scene = ImageComposeScene((width * scale).roundToInt(), (height * scale).roundToInt(), Density(density)) {
            CompositionLocalProvider(LocalGameHost provides host) { design.Provide { Body() } }
        }
        frame()?.close()
    }

    override fun tick() {
        host.tick()
        inventoryTick()
    }

    private fun frame(): Image? { host.refresh(); Snapshot.sendApplyNotifications(); return scene?.render(System.nanoTime()) }
    // Recomposes game-thread state changes before input.
    private fun flush() { Snapshot.sendApplyNotifications(); scene?.let { if (it.hasInvalidations()) it.render(System.nanoTime()).close() } }

    override fun render(graphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        val image = frame() ?: return
        graphics.canvas().drawImageRect(image, Rect.makeWH(width.toFloat(), height.toFloat()))
        image.close()
    }

    override fun removed() {
        scene?.close()
        scene = null
        if (!closed) { closed = true; menuClosed() }
    }

    override fun onClose() {
        val mc = Minecraft.getInstance()
        mc.player?.closeContainer()
        if (mc.screen === this) super.onClose()
    }

    private fun pointer(type: PointerEventType, x: Double, y: Double, button: Int = -1, scroll: Offset = Offset.Zero) {
        val s = scene ?: return
        flush()
        val pb = when (button) { 0 -> PointerButton.Primary; 1 -> PointerButton.Secondary; 2 -> PointerButton.Tertiary; else -> null }
        s.sendPointerEvent(
            type, Offset((x * pxPerGui).toFloat(), (y * pxPerGui).toFloat()), scroll, System.nanoTime() / 1_000_000,
            PointerType.Mouse, PointerButtons(isPrimaryPressed = 0 in buttons, isSecondaryPressed = 1 in buttons, isTertiaryPressed = 2 in buttons),
            PointerKeyboardModifiers(isShiftPressed = hasShiftDown(), isCtrlPressed = hasControlDown()), button = pb,
        )
    }

    override fun mouseClicked(x: Double, y: Double, button: Int): Boolean {
        buttons += button
        pointer(PointerEventType.Press, x, y, button)
        clickedOutside(x, y, button)
        return true
    }

    internal open fun clickedOutside(x: Double, y: Double, button: Int) {}

    override fun mouseReleased(x: Double, y: Double, button: Int): Boolean {
        buttons -= button
        pointer(PointerEventType.Release, x, y, button)
        return true
    }

    override fun mouseScrolled(x: Double, y: Double, scrollX: Double, scrollY: Double): Boolean {
        pointer(PointerEventType.Scroll, x, y, scroll = Offset(-scrollX.toFloat(), -scrollY.toFloat()))
        return true
    }

    internal fun onClickable(x: Double, y: Double): Boolean {
        val point = Offset((x * pxPerGui).toFloat(), (y * pxPerGui).toFloat())
        return semantics().any { SemanticsActions.OnClick in it.config && it.boundsInWindow.contains(point) }
    }

    // GLFW key codes become AWT key events.
    @OptIn(InternalComposeUiApi::class)
    private fun key(id: Int, code: Int, char: Char, mods: Int, location: Int): Boolean {
        val s = scene ?: return false
        flush()
        val awtMods = (if (mods and 1 != 0) InputEvent.SHIFT_DOWN_MASK else 0) or (if (mods and 2 != 0) InputEvent.CTRL_DOWN_MASK else 0) or
            (if (mods and 4 != 0) InputEvent.ALT_DOWN_MASK else 0) or (if (mods and 8 != 0) InputEvent.META_DOWN_MASK else 0)
        val e = AwtKey(awtSource, id, System.currentTimeMillis(), awtMods, code, char, location)
        val type = when (id) { AwtKey.KEY_PRESSED -> KeyEventType.KeyDown; AwtKey.KEY_RELEASED -> KeyEventType.KeyUp; else -> KeyEventType.Unknown }
        return s.sendKeyEvent(KeyEvent(Key(code, location), type, if (char == AwtKey.CHAR_UNDEFINED) 0 else char.code, e.isControlDown, e.isMetaDown, e.isAltDown, e.isShiftDown, e))
    }

    private fun glfwKey(id: Int, k: Int, mods: Int): Boolean {
        val code = when (k) {
            32, 44, 45, 46, 47, 59, 61, 91, 92, 93, in 48..57, in 65..90 -> k
            39 -> AwtKey.VK_QUOTE; 96 -> AwtKey.VK_BACK_QUOTE
            256 -> AwtKey.VK_ESCAPE; 257 -> AwtKey.VK_ENTER; 258 -> AwtKey.VK_TAB; 259 -> AwtKey.VK_BACK_SPACE
            261 -> AwtKey.VK_DELETE; 262 -> AwtKey.VK_RIGHT; 263 -> AwtKey.VK_LEFT; 264 -> AwtKey.VK_DOWN; 265 -> AwtKey.VK_UP
            268 -> AwtKey.VK_HOME; 269 -> AwtKey.VK_END
            340, 344 -> AwtKey.VK_SHIFT; 341, 345 -> AwtKey.VK_CONTROL; 342, 346 -> AwtKey.VK_ALT; 343, 347 -> AwtKey.VK_META
            else -> return false
        }
        val location = when (k) { in 340..343 -> AwtKey.KEY_LOCATION_LEFT; in 344..347 -> AwtKey.KEY_LOCATION_RIGHT; else -> AwtKey.KEY_LOCATION_STANDARD }
        return key(id, code, AwtKey.CHAR_UNDEFINED, mods, location)
    }

    override fun keyPressed(keyCode: Int, scanCode: Int, modifiers: Int): Boolean =
        glfwKey(AwtKey.KEY_PRESSED, keyCode, modifiers) || super.keyPressed(keyCode, scanCode, modifiers)

    override fun keyReleased(keyCode: Int, scanCode: Int, modifiers: Int): Boolean =
        glfwKey(AwtKey.KEY_RELEASED, keyCode, modifiers) || super.keyReleased(keyCode, scanCode, modifiers)

    override fun charTyped(c: Char, modifiers: Int): Boolean = key(AwtKey.KEY_TYPED, AwtKey.VK_UNDEFINED, c, modifiers, AwtKey.KEY_LOCATION_UNKNOWN)

    // Visible labelled semantics nodes, in GUI units.
    fun nodes(): List<UiNode> {
        frame()?.close()
        return semantics().mapNotNull { n ->
            val c = n.config
            val texts = c.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + listOfNotNull(c.getOrNull(SemanticsProperties.EditableText)?.text)
            val desc = c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
            val tag = c.getOrNull(SemanticsProperties.TestTag)
            val r = n.boundsInWindow
            if (texts.isEmpty() && desc == null && tag == null || r.isEmpty) null
            else UiNode(texts, desc, tag, r.left / pxPerGui, r.top / pxPerGui, r.right / pxPerGui, r.bottom / pxPerGui)
        }
    }

    fun find(text: String): UiNode = nodes().let { all ->
        all.firstOrNull { it.matches(text) } ?: throw NoSuchElementException("No UI node '$text'; there are: " + all.joinToString { it.contentDescription ?: it.testTag ?: it.text })
    }

    fun clickOn(text: String, button: Int = 0) {
        val n = find(text)
        mouseClicked(n.centerX, n.centerY, button)
        mouseReleased(n.centerX, n.centerY, button)
    }
}

abstract class ComposeMenuScreen<M : AbstractContainerMenu>(
    menu: M, title: Component, nativeItems: NativeItemOptions = NativeItemOptions(256, 512), design: Design = Design.Default,
) : ComposeScreenBase<M>(menu, title, nativeItems, design) {
    @Composable abstract fun Content()
    @Composable override fun Body() = Content()
}

abstract class ComposeInventoryScreen<M : AbstractContainerMenu>(
    menu: M, title: Component, val inventory: ComposeMenuSlots<M>,
    nativeItems: NativeItemOptions = NativeItemOptions(512, 512), design: Design = Design.Default,
) : ComposeScreenBase<M>(menu, title, nativeItems, design) {
    @Composable abstract fun Content(slots: ComposeMenuSlots<M>)
    @Composable override fun Body() = Content(inventory)
    override fun sized(pxPerGui: Float) { inventory.pxPerGui = pxPerGui }

    override fun clickedOutside(x: Double, y: Double, button: Int) {
        val area = inventory.areaBounds() ?: return
        if (area.contains(x, y) || container.carried.isEmpty || button > 1 || onClickable(x, y)) return
        inventory.click(-999, button)
    }
}
