package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.google.gson.Gson
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu
import com.ixvovia.beyonddimensions.common.menu.widget.slot.AbstractStackTypedSlot
import com.ixvovia.beyonddimensions.util.UIDataHelper
import com.mojang.logging.LogUtils
import dev.compixel.forge.item.ItemIcon
import net.minecraft.client.Minecraft
import net.minecraft.core.registries.BuiltInRegistries
import java.io.File
import java.io.IOException
import java.util.Locale

/** [items] are item ids, "ns:path". */
internal data class Category(val name: String, val items: Set<String>)

/** Kept between openings, as JSON. */
internal data class TerminalState(
    val search: String = "",
    val categories: List<Category> = emptyList(),
    val category: String? = null,
    val scroll: Int = 0,
    val workbench: String? = null,
)

/** [index] is the slot the editor was opened from; [memberships] follows edits. */
class CategoryEditor internal constructor(
    val index: Int,
    key: IStackKey<*>,
    val name: String,
    private val categories: () -> List<Category>,
) {
    internal val item = itemId(key)
    val icon: ItemIcon = ItemIcon.snapshot((key as ItemStackKey).readOnlyStack)
    val memberships: List<Pair<String, Boolean>> get() = categories().map { it.name to (item in it.items) }
}

internal fun itemId(key: IStackKey<*>) = BuiltInRegistries.ITEM.getKey((key as ItemStackKey).item).toString()

private fun file() = File(Minecraft.getInstance().gameDirectory, "beyonddimensions/terminal.json")

/** The view reads this as Compose state; everything here runs on the game thread. */
internal class StorageController(
    val storageMenu: DimensionsNetMenu,
    private val workbenches: StorageWorkbenchHost,
    private val sideGutterProvider: () -> Int,
    private val openCategoryEditorPanel: () -> Boolean,
    private val closeCategoryEditorPanel: () -> Unit,
) {
    var columns by mutableStateOf(MIN_COLUMNS); private set
    var rows by mutableStateOf(MIN_ROWS); private set
    var state by mutableStateOf(
        try { Gson().fromJson(file().readText(), TerminalState::class.java) } catch (e: Exception) { null } ?: TerminalState()
    ); private set
    /** The slot whose right-click menu is open, with the key it showed. */
    var slotMenu by mutableStateOf<Pair<Int, IStackKey<*>>?>(null); private set
    private var editor by mutableStateOf<CategoryEditor?>(null)
    private var savedSearch = state.search
    // Restored once the menu has its contents.
    private var pendingScroll: Int? = state.scroll.takeUnless { UIDataHelper.isTransfer }

    init {
        UIDataHelper.isTransfer = false
        update(state.copy(workbench = storageMenu.initialWorkbench()?.toString() ?: state.workbench))
    }

    /** The largest scale up to [guiScale] at which the smallest layout fits. */
    fun effectiveScale(framebufferWidth: Int, framebufferHeight: Int, guiScale: Int): Int {
        var scale = guiScale.coerceAtLeast(1)
        while (scale > 1 && (framebufferWidth / scale < CHROME_WIDTH + sideGutterProvider() + bodyWidth(MIN_COLUMNS) ||
                framebufferHeight / scale < fixedHeight() + MIN_ROWS * CELL)) scale--
        return scale
    }

    fun fitViewport() {
        val window = Minecraft.getInstance().window
        val scale = effectiveScale(window.width, window.height, window.guiScale.toInt())
        columns = ((window.width / scale - CHROME_WIDTH - sideGutterProvider() - GRID_EXTRA) / CELL)
            .coerceIn(MIN_COLUMNS, DimensionsNetMenu.MAX_COLUMNS)
        rows = ((window.height / scale - fixedHeight()) / CELL).coerceIn(MIN_ROWS, DimensionsNetMenu.MAX_ROWS)
        storageMenu.setViewport(columns, rows)
    }

    /** The widest of the grid with its frame and scroll bar, the workbench and the inventory. */
    fun bodyWidth(columns: Int = this.columns) = maxOf(columns * CELL + GRID_EXTRA, workbenches.contentWidth, 163)

    private fun fixedHeight() = FIXED_HEIGHT + workbenches.contentHeight

    fun tick() {
        if (pendingScroll != null && storageMenu.menuSync().hasSnapshot()) {
            storageMenu.setScroll(pendingScroll!!)
            pendingScroll = null
        }
    }

    fun scrollBy(rows: Int) = storageMenu.setScroll(storageMenu.scroll + rows)

    fun searchFor(text: String) = update(state.copy(search = text))

    fun saveSearch() {
        savedSearch = state.search
    }

    /** Null shows every category. */
    fun chooseCategory(name: String?) = update(state.copy(category = name))

    fun chooseWorkbench(id: String) {
        state = state.copy(workbench = id)
    }

    fun openSlotMenu(slot: Int) {
        val key = (storageMenu.slots[slot] as AbstractStackTypedSlot).stack.key()
        slotMenu = if (key.isEmpty) null else slot to key
    }

    fun closeSlotMenu() {
        slotMenu = null
    }

    fun editCategory() {
        val (slot, key) = slotMenu ?: return
        slotMenu = null
        editor = CategoryEditor(slot, key, key.render.getDisplayName(key).string) { state.categories }
        if (!openCategoryEditorPanel()) editor = null
    }

    fun editorState(): CategoryEditor? = editor

    fun clearEditorSelection() {
        editor = null
    }

    fun closeEditor() {
        closeCategoryEditorPanel()
        editor = null
    }

    fun toggleCategory(name: String, item: String) = update(state.copy(categories = state.categories.map {
        if (it.name != name) it else it.copy(items = if (item in it.items) it.items - item else it.items + item)
    }))

    /** Makes the category [name] when there is none. */
    fun addCategory(name: String, item: String) {
        val trimmed = name.trim()
        if (trimmed.isEmpty()) return
        val list = state.categories.takeIf { list -> list.any { it.name == trimmed } } ?: (state.categories + Category(trimmed, emptySet()))
        update(state.copy(categories = list.map { if (it.name == trimmed) it.copy(items = it.items + item) else it }))
    }

    fun deleteCategory(name: String) = update(state.copy(categories = state.categories.filter { it.name != name }))

    /** A chosen category that no longer exists is dropped. */
    private fun update(next: TerminalState) {
        val members = next.categories.firstOrNull { it.name == next.category }?.items
        state = if (members == null) next.copy(category = null) else next
        // All words must match: by display name, or, written "@ns", by namespace.
        val words = next.search.lowercase(Locale.ROOT).split(' ').filter { it.isNotEmpty() }
        storageMenu.setFilter { entry ->
            val id = itemId(entry.key())
            (members == null || id in members) && words.all {
                if (it.startsWith('@')) id.substringBefore(':').contains(it.substring(1))
                else entry.key().render.getDisplayName(entry.key()).string.lowercase(Locale.ROOT).contains(it)
            }
        }
    }

    fun saveNow() {
        try {
            file().parentFile.mkdirs()
            file().writeText(Gson().toJson(state.copy(search = savedSearch, scroll = storageMenu.scroll)))
        } catch (e: IOException) {
            LogUtils.getLogger().warn("Could not save the terminal state to {}", file(), e)
        }
    }

    companion object {
        const val CELL = 18
        /** The grid's frame line (1), the gap (2) and the scroll bar (4) beside the columns. */
        const val GRID_EXTRA = 7
        /** Around the page: the window's border (2), the page's padding (12) and the tab rail (24). */
        const val CHROME_WIDTH = 38
        /** The window's height less grid rows and workbench. */
        const val FIXED_HEIGHT = 164
        const val MIN_COLUMNS = 9
        const val MIN_ROWS = 3
    }
}
