/*
 * Builds the storage terminal. A search field, category chips, help and navigation buttons sit
 * above a slot grid with a hand-drawn scroll bar, followed by an optional workbench strip and the
 * player inventory, with an optional side panel to the right. Controller state is read directly as
 * Compose state, and menu values are read through gameState. Each change to the controller is sent
 * as a block through dispatch. CategoryEditorPanel edits one item's category memberships the same
 * way, and OptionRow is the marker row that both use. The window is measured at its natural size
 * and then shown at the size ScreenSize reports.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.foundation.*
import androidx.compose.foundation.interaction.*
import androidx.compose.foundation.layout.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.*
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.*
import com.ixvovia.beyonddimensions.client.gui.NetMenuType
import com.ixvovia.beyonddimensions.client.ui.base.*
import com.ixvovia.beyonddimensions.client.ui.kit.*
import com.ixvovia.beyonddimensions.client.ui.theme.*
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu
import com.ixvovia.beyonddimensions.network.packet.c2s.OpenNetGuiPacket
import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.host.gameState
import dev.compixel.ui.ore.display.OreText
import net.neoforged.neoforge.network.PacketDistributor

class StorageText {
    val title = tr("ui.beyonddimensions.storage.title")
    val search = tr("ui.beyonddimensions.storage.search")
    val help = tr("ui.beyonddimensions.storage.help")
    val switchNet = tr("ui.beyonddimensions.storage.switch_net")
    val netControl = tr("ui.beyonddimensions.storage.net_control")
    val all = tr("ui.beyonddimensions.storage.all")
    val inventory = tr("ui.beyonddimensions.storage.inventory")
    val editCategory = tr("ui.beyonddimensions.storage.edit_category")
    val categories = tr("ui.beyonddimensions.storage.categories")
    val noCategories = tr("ui.beyonddimensions.storage.no_categories")
    val newCategory = tr("ui.beyonddimensions.storage.new_category")
    val add = tr("ui.beyonddimensions.storage.add_category")
    /**
     * Built on each call, with the category name as the translation argument.
     */
    fun delete(category: String) = tr("ui.beyonddimensions.storage.delete_category", category)
}

/**
 * Views never call the controller directly. They hand a block to dispatch, and the caller runs it
 * against the controller.
 */
internal typealias Dispatch = ((StorageController) -> Unit) -> Unit

/**
 * Grid slot (row, column) is menu slot layout.storageStart + row * columns + column. exit is wired
 * to the header's close button.
 */
@Composable
internal fun StorageView(
    controller: StorageController,
    exit: () -> Unit,
    slots: ComposeMenuSlots<DimensionsNetMenu>,
    layout: StorageLayout,
    pages: BdPageHost<DimensionsNetMenu>,
    workbenches: StorageWorkbenchHost,
    sidePanels: StorageSidePanelHost,
    dispatch: Dispatch,
) {
    val c = Bd.colors
    val text = layout.text
    // Read straight from the controller's mutableStateOf, so chips and the workbench choice
    // recompose when update or chooseWorkbench replaces it.
    val state = controller.state
    val menu = controller.storageMenu
    val page = rememberPageSelection()
    val searchFocus = remember { FocusRequester() }
    val searchFocused = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val tabKey = remember(focusManager) { SearchTabKeyHandler(focusManager, searchFocus, searchFocused) }
    // The root holds focus otherwise, so Tab always reaches the handler.
    val rootFocus = remember { FocusRequester() }
    // Also runs on first composition, because searchFocused starts false, so the root holds focus
    // from the start.
    LaunchedEffect(searchFocused.value) { if (!searchFocused.value) rootFocus.requestFocus() }
    // Typed text shows at once; the filter follows on the game thread.
    var query by remember { mutableStateOf(state.search) }
    // A null value hides the side column at the end of the row.
    val active by gameState { sidePanels.activeState() }
    // Scroll and maxScroll are read together as one pair, so the thumb is computed from a matching
    // read of both.
    val (scroll, maxScroll) = gameState { menu.scroll to menu.maxScroll() }.value
    val scope = rememberCoroutineScope()
    // Remembered for the screen's life. The measure policy below asks it which size to report.
    val screenSize = remember { ScreenSize(scope) }
    // Sends an OpenNetGuiPacket with the player's UUID string and the requested screen type. The
    // send happens when dispatch runs the block.
    val open = { type: NetMenuType -> dispatch { PacketDistributor.sendToServer(OpenNetGuiPacket(menu.player.stringUUID, type)) } }
    // The root is focusable and carries the preview handler, so keys pass through tabKey before
    // any child sees them.
    Box(Modifier.fillMaxSize().onPreviewKeyEvent(tabKey).focusRequester(rootFocus).focusable()) { BdScreenFrame {
        Row(slots.areaModifier()) {
            // The window is drawn at its own size, clipped to the animated one.
            Layout({
                // railWidth is given bodyWidth() in dp, and that value grows with the column count
                // fitViewport chose.
                BdTabbedWindow(
                    header = { BdHeader(layout.icon, text.title, exit, "#%04d".format(menu.netId())) },
                    rail = {
                        BdRailTab(text.title, BdIcons.main, page.main) { page.open("main") }
                        InjectedTabs(pages, page)
                    },
                    railWidth = controller.bodyWidth().dp,
                ) {
                    BdMainPage(page.main) {
                        Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(3.dp), Alignment.CenterVertically) {
                            // The local query changes first, so the text shows at once. searchFor
                            // then rebuilds the menu filter.
                            BdSearchField(query, { value -> query = value; dispatch { it.searchFor(value) } }, text.search,
                                Modifier.width(80.dp).focusRequester(searchFocus).onFocusChanged { searchFocused.value = it.hasFocus })
                            Row(Modifier.weight(1f).horizontalScroll(rememberScrollState()), Arrangement.spacedBy(2.dp)) {
                                // The "all" chip appears only when categories exist. It is
                                // selected while no category is chosen, and picking it passes
                                // null.
                                if (state.categories.isNotEmpty()) CategoryChip(text.all, state.category == null) { dispatch { it.chooseCategory(null) } }
                                for (category in state.categories) {
                                    CategoryChip(category.name, state.category == category.name) { dispatch { it.chooseCategory(category.name) } }
                                }
                            }
                            BdTooltip(text.help) { StorageIcons.infoIcon() }
                            // The net-switch button appears only when layout.showSwitcher is set.
                            // The net-control button is always shown.
                            if (layout.showSwitcher) BdGlyphButton(BdIcons.refresh, text.switchNet, { open(NetMenuType.PRIMARY_NET_MENU) })
                            BdGlyphButton(BdIcons.settings, text.netControl, { open(NetMenuType.NET_CONTROL_MENU) })
                        }
                        Spacer(Modifier.height(4.dp))
                        Row {
                            // Wheel motion in the grid becomes scrollBy with the row count the
                            // wheel reports.
                            Column(Modifier.bdSlotFrame(c).bdWheel(Unit) { rows -> dispatch { it.scrollBy(rows) } }) {
                                repeat(controller.rows) { row -> Row { repeat(controller.columns) { column ->
                                    val id = layout.storageStart + row * controller.columns + column
                                    Box {
                                        BdSlot(slots, id)
                                        // Only the slot whose right-click menu is open shows the
                                        // popover. Dismissing it clears slotMenu.
                                        if (controller.slotMenu?.first == id) BdPopover({ dispatch { it.closeSlotMenu() } }) {
                                            // editCategory uses the slot and key captured when the
                                            // menu opened, not whatever the slot holds now.
                                            OptionRow(text.editCategory, false) { dispatch { it.editCategory() } }
                                        }
                                    }
                                } } }
                            }
                            Spacer(Modifier.width(2.dp))
                            // One 18 dp cell per row plus 1: three rows give a 55 dp track.
                            val track = controller.rows * StorageController.CELL + 1
                            // The thumb shares the track as visible rows share all rows, with a
                            // floor of 6. With 3 rows and maxScroll 9, it is 55 * 3 / 12 = 13 in
                            // integer division. With nothing to scroll, it fills the track.
                            val thumb = if (maxScroll == 0) track else maxOf(6, track * controller.rows / (controller.rows + maxScroll))
                            Box(Modifier.size(4.dp, track.dp).background(c[BdColors.sunken])) {
                                // Offset is (track - thumb) * scroll / maxScroll. With the numbers
                                // above, scroll 9 gives 42, the bottom. The maxScroll == 0 case is
                                // handled apart, and the thumb turns from line colour to accent
                                // only when scrolling is possible.
                                Box(Modifier.offset(y = (if (maxScroll == 0) 0 else (track - thumb) * scroll / maxScroll).dp).size(4.dp, thumb.dp)
                                    .background(c[if (maxScroll == 0) BdColors.line else BdColors.accent]))
                            }
                        }
                        // The strip and its LaunchedEffect exist only when the host has
                        // workbenches.
                        if (!workbenches.isEmpty) {
                            // A null saved workbench is resolved from an empty id.
                            val current = workbenches.resolve(state.workbench.orEmpty())
                            // Keyed on the resolved workbench, so the preference is sent on first
                            // composition and again each time the choice changes.
                            LaunchedEffect(current) { dispatch { sendWorkbenchPreference(menu) } }
                            Spacer(Modifier.height(4.dp))
                            Row(Modifier.height(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                Box(Modifier.weight(1f).horizontalScroll(rememberScrollState())) {
                                    // indexOfFirst yields -1 when current matches no entry in
                                    // layout.workbenches.
                                    BdSegmented(layout.workbenches.map { it.title }, layout.workbenches.indexOfFirst { it.id == current }, { i ->
                                        dispatch { it.chooseWorkbench(layout.workbenches[i].id) }
                                    })
                                }
                                Spacer(Modifier.width(4.dp))
                                workbenches.Actions(current)
                            }
                            Spacer(Modifier.height(3.dp))
                            // The workbench content gets a fixed box of the host's contentWidth by
                            // contentHeight, laid out by WorkbenchMeasurePolicy.
                            Layout({ workbenches.Content(current) }, Modifier.align(Alignment.CenterHorizontally)
                                .size(workbenches.contentWidth.dp, workbenches.contentHeight.dp), WorkbenchMeasurePolicy)
                        }
                        Spacer(Modifier.height(4.dp))
                        BdInventorySection(text.inventory, layout.playerSlots, slots)
                    }
                    InjectedPages(pages, page)
                }
            }, Modifier.clipToBounds()) { measurables, _ ->
                val window = measurables.single().measure(Constraints())
                val size = screenSize.sizeFor(IntSize(window.width, window.height), 4.dp.roundToPx())
                // Placed at the origin, so a smaller reported size crops the right and bottom
                // edges.
                layout(size.width, size.height) { window.place(0, 0) }
            }
            // The side column is as wide as the active panel's contentWidth, and that panel's
            // content is drawn inside.
            active?.let {
                Spacer(Modifier.width(5.dp))
                Column(Modifier.background(c[BdColors.window]).border(1.dp, c[BdColors.lineStrong]).padding(5.dp).width(it.contentWidth.dp)) {
                    with(sidePanels) { Content(it.id, true) }
                }
            }
        }
    } }
}

@Composable
private fun CategoryChip(name: String, selected: Boolean, onClick: () -> Unit) = BdChip(onClick, accented = selected) {
    OreText(name, color = Bd.colors[if (selected) BdColors.accentDeep else BdColors.text], style = Bd.caption, maxLines = 1)
}

@Composable
internal fun CategoryEditorPanel(
    editor: CategoryEditor,
    dispatch: Dispatch,
    text: StorageText,
    enabled: Boolean,
) {
    val c = Bd.colors
    // The draft lives only in this panel and is never stored in the controller.
    var draft by remember { mutableStateOf("") }
    // While enabled is false, every action is dropped, though typing into the draft still works.
    val act = { block: (StorageController) -> Unit -> if (enabled) dispatch(block) }
    BdTitleRow(editor.icon, editor.name, { act { it.closeEditor() } }, null, Modifier)
    Spacer(Modifier.height(5.dp))
    BdSectionLabel(text.categories)
    // The getter maps the controller's current categories on each read, so toggles, adds and
    // deletes show on the next recomposition.
    val memberships = editor.memberships
    // With no categories, a faint notice stands in for the list.
    if (memberships.isEmpty()) OreText(text.noCategories, color = c[BdColors.faint], style = Bd.caption)
    for ((name, member) in memberships) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Clicking flips this item's membership in that category only.
            Box(Modifier.weight(1f)) { OptionRow(name, member) { act { it.toggleCategory(name, editor.item) } } }
            // Deleting also clears the chosen category in update when it was this one, so the grid
            // falls back to every category.
            BdGlyphButton(BdIcons.close, text.delete(name), { act { it.deleteCategory(name) } })
        }
    }
    Spacer(Modifier.height(4.dp))
    Row(verticalAlignment = Alignment.CenterVertically) {
        BdTextField(draft, { draft = it }, text.newCategory, Modifier.weight(1f))
        Spacer(Modifier.width(2.dp))
        BdGlyphButton(BdIcons.plus, text.add, {
            // The name is captured before the draft is cleared. The dispatched block runs later
            // and would otherwise read an empty draft.
            val name = draft
            draft = ""
            // addCategory trims the name, ignores it when blank, and creates the category when it
            // is missing before adding the item.
            act { it.addCategory(name, editor.item) }
        })
    }
}

@Composable
internal fun OptionRow(label: String, selected: Boolean, onClick: () -> Unit) {
    val c = Bd.colors
    // One interaction source feeds both hoverable and bdClickable, so the hover wash and the click
    // share the same pointer state.
    val hover = remember { MutableInteractionSource() }
    val hovered by hover.collectIsHoveredAsState()
    val mark = c[if (selected) BdColors.accent else BdColors.faint]
    Row(
        Modifier.fillMaxWidth().height(12.dp).hoverable(hover).bdClickable(hover, onClick = onClick)
            .background(if (hovered) c[BdColors.accentSoft] else Color.Transparent).padding(horizontal = 3.dp)
            .clearAndSetSemantics { text = AnnotatedString(label) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The marker is filled and accented when selected, and only a faint outline otherwise.
        Box(Modifier.size(5.dp).background(if (selected) mark else Color.Transparent).border(1.dp, mark))
        Spacer(Modifier.width(4.dp))
        OreText(label, color = c[if (selected) BdColors.accentDeep else BdColors.text], style = Bd.caption, maxLines = 1)
    }
}
