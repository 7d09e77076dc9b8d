/*
 * Frames a screen as a window with a header across the top, a page area below it and a tab rail to
 * the page's right, placed by a custom Layout. The page width given to the window reaches
 * BdMainPage and BdTabPage through a composition local. Hidden pages stay composed, so switching
 * tabs keeps their state. BdHeader and BdRailTab build the header row and rail buttons from the
 * kit's chips, icons and tooltips.
 */
package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.*
import androidx.compose.ui.unit.*
import com.ixvovia.beyonddimensions.api.ui.page.BdPageSize
import com.ixvovia.beyonddimensions.client.ui.base.tr
import com.ixvovia.beyonddimensions.client.ui.theme.*
import dev.compixel.forge.item.*
import dev.compixel.ui.ore.display.OreText

/**
 * Used by pages composed outside a BdTabbedWindow; inside one, the window provides its railWidth.
 */
private val LocalPageWidth = compositionLocalOf { 205.dp }

@Composable
fun BdScreenFrame(content: @Composable BoxScope.() -> Unit) =
    Box(Modifier.fillMaxSize().background(Bd.colors[BdColors.scrim]), contentAlignment = Alignment.Center, content = content)

/** Pages are [railWidth] wide; the rail on their right is at least as tall as the page. */
@Composable
fun BdTabbedWindow(
    modifier: Modifier = Modifier,
    header: @Composable () -> Unit,
    rail: @Composable ColumnScope.() -> Unit,
    railBottom: @Composable ColumnScope.() -> Unit = {},
    railWidth: Dp = 205.dp,
    content: @Composable BoxScope.() -> Unit,
) {
    val c = Bd.colors
    Layout(
        {
            header()
            CompositionLocalProvider(LocalPageWidth provides railWidth) { Box(Modifier.padding(6.dp), content = content) }
            Column(Modifier.background(c[BdColors.surface]).padding(2.dp), Arrangement.spacedBy(2.dp)) {
                rail()
                Spacer(Modifier.weight(1f))
                railBottom()
            }
        },
        modifier.background(c[BdColors.window]).border(1.dp, c[BdColors.lineStrong]).padding(1.dp),
    ) { (head, page, tabs), constraints ->
        val body = page.measure(Constraints(maxHeight = constraints.maxHeight))
        // The rail is as tall as the page or its own content, whichever is more: a 120px page with
        // 150px of tabs gives 150.
        val railHeight = maxOf(body.height, tabs.maxIntrinsicHeight(Constraints.Infinity))
        // A fixed height lets the weighted spacer push railBottom down to the bottom edge.
        val side = tabs.measure(Constraints(maxHeight = railHeight, minHeight = railHeight))
        // The header spans exactly the page plus the rail, and that sum is the window's width.
        val top = head.measure(Constraints.fixedWidth(body.width + side.width))
        layout(top.width, top.height + railHeight) {
            top.place(0, 0)
            body.place(0, top.height)
            side.place(body.width, top.height)
        }
    }
}

@Composable
fun BdHeader(icon: ItemIcon, title: String, onBack: () -> Unit, meta: String? = null) =
    BdTitleRow(icon, title, onBack, meta, Modifier.fillMaxWidth().background(Bd.colors[BdColors.surface]).padding(4.dp, 2.dp))

/** The item [icon], [title], optional [meta] and a close button. */
@Composable
internal fun BdTitleRow(icon: ItemIcon, title: String, onClose: () -> Unit, meta: String?, modifier: Modifier) {
    val c = Bd.colors
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        MinecraftItemIcon(icon, Modifier.size(16.dp))
        Spacer(Modifier.width(4.dp))
        OreText(title, Modifier.weight(1f), color = c[BdColors.text], style = Bd.body, maxLines = 1)
        meta?.let { OreText(it, Modifier.padding(horizontal = 4.dp), color = c[BdColors.faint], style = Bd.caption, maxLines = 1) }
        BdGlyphButton(BdIcons.close, tr("ui.beyonddimensions.close"), onClose)
    }
}

/** [label] is the tab's tooltip and its name to semantics. */
@Composable
fun BdRailTab(label: String, icon: BdGlyph, selected: Boolean, onClick: () -> Unit) = BdTooltip(label) {
    BdChip(onClick, Modifier.size(20.dp).semantics { contentDescription = label }, true, selected, 0.dp) {
        BdIcon(icon, tint = Bd.colors[if (selected) BdColors.accentDeep else BdColors.muted])
    }
}

@Composable
fun BoxScope.BdMainPage(visible: Boolean, content: @Composable ColumnScope.() -> Unit) =
    Page(visible, Modifier.width(LocalPageWidth.current), content)

/** As wide as the window's pages or [size]'s width, whichever is more. */
@Composable
fun BoxScope.BdTabPage(visible: Boolean, size: BdPageSize = BdPageSize.Default, content: @Composable ColumnScope.() -> Unit) =
    Page(visible, Modifier.width(max(LocalPageWidth.current, size.width.dp)).heightIn(min = size.height.dp), content)

/** A hidden page stays composed, keeping its state, but is neither laid out, drawn nor hit. */
@Composable
private fun Page(visible: Boolean, modifier: Modifier, content: @Composable ColumnScope.() -> Unit) =
    Column(if (visible) modifier else Modifier.clearAndSetSemantics {}.layout { _, _ -> layout(0, 0) {} }, content = content)
