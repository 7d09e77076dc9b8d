/*
 * Supplies the shared Compose widgets for the mod's screens: tinted glyph icons, framed chips, and
 * the segmented, cycling, dropdown, toggle, number and text controls built on them. It also
 * provides setting rows, tooltips, popovers, scrolling helpers and wheel handling. Every colour is
 * looked up in Bd.colors by a BdColors role chosen from the control's enabled, hovered or selected
 * state. Clickables go through bdClickable, which passes no indication, so only the role colours
 * show hover. Per-control state such as hover sources, open flags and text drafts is kept with
 * remember and lasts across recompositions.
 */
package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.*
import androidx.compose.foundation.interaction.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.*
import androidx.compose.ui.input.key.*
import androidx.compose.ui.input.pointer.*
import androidx.compose.ui.semantics.*
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.*
import androidx.compose.ui.window.*
import com.ixvovia.beyonddimensions.client.ui.base.tr
import com.ixvovia.beyonddimensions.client.ui.theme.*
import dev.compixel.ui.ore.display.OreText
import kotlinx.coroutines.delay
import net.minecraft.resources.ResourceLocation
import org.jetbrains.skia.Image as SkiaImage
import java.util.Locale
import kotlin.math.sign

/** A white-on-transparent glyph image, drawn tinted; read on first draw. */
class BdGlyph(texture: ResourceLocation) {
    /**
     * Loaded from the classpath under /assets/namespace/path on first access. A missing file makes
     * checkNotNull throw at that point, not when the BdGlyph is built, so BdIcons can list icons
     * without doing any I/O.
     */
    internal val image: ImageBitmap by lazy {
        val stream = checkNotNull(BdGlyph::class.java.getResourceAsStream("/assets/${texture.namespace}/${texture.path}")) { "No glyph image $texture" }
        // use closes the stream once the bytes are read, even when decoding throws.
        stream.use { SkiaImage.makeFromEncoded(it.readBytes()).toComposeImageBitmap() }
    }
}

object BdIcons {
    private fun icon(name: String) = BdGlyph(ResourceLocation.fromNamespaceAndPath("beyonddimensions", "textures/gui/icons/$name.png"))
    val main = icon("main")
    val settings = icon("settings")
    val info = icon("info")
    val plus = icon("plus")
    val minus = icon("minus")
    val refresh = icon("refresh")
    val close = icon("close")
    val arrowRight = icon("arrow_right")
    val chevronDown = icon("chevron_down")
    val toStorage = icon("to_storage")
    val toInventory = icon("to_inventory")
}

/** One image pixel per dp. */
@Composable
fun BdIcon(icon: BdGlyph, modifier: Modifier = Modifier, tint: Color = Bd.colors[BdColors.text]) {
    val image = icon.image
    // FilterQuality.None keeps pixel edges sharp instead of smoothing them when the image is
    // scaled.
    Image(image, null, modifier.size(image.width.dp, image.height.dp), colorFilter = ColorFilter.tint(tint), filterQuality = FilterQuality.None)
}

/** A borderless icon button; [tooltip] names it on hover and to semantics. */
@Composable
fun BdGlyphButton(icon: BdGlyph, tooltip: String, onClick: () -> Unit, size: Dp = 11.dp, enabled: Boolean = true) {
    val c = Bd.colors
    val hover = remember { MutableInteractionSource() }
    val hovered by hover.collectIsHoveredAsState()
    BdTooltip(tooltip) {
        Box(
            Modifier.size(size).background(if (hovered && enabled) c[BdColors.hover] else Color.Transparent)
                .bdClickable(hover, enabled, onClick).semantics { contentDescription = tooltip },
            contentAlignment = Alignment.Center,
        ) { BdIcon(icon, tint = c[if (!enabled) BdColors.faint else if (hovered) BdColors.accentDeep else BdColors.muted]) }
    }
}

/** Framed controls' chrome: sunken when disabled, accent when [accented], lighter when hovered. */
@Composable
fun BdChip(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    accented: Boolean = false,
    padding: Dp = 3.dp,
    content: @Composable RowScope.() -> Unit,
) {
    val c = Bd.colors
    val hover = remember { MutableInteractionSource() }
    val hovered by hover.collectIsHoveredAsState()
    // The first true branch wins. A disabled chip stays sunken even when accented, and an accented
    // chip keeps its fill while hovered.
    val fill = when {
        !enabled -> BdColors.sunken
        accented -> BdColors.accentSoft
        hovered -> BdColors.hover
        else -> BdColors.surface
    }
    Row(
        modifier.height(12.dp).background(c[fill]).border(1.dp, c[if (accented) BdColors.accent else BdColors.line])
            .bdClickable(hover, enabled, onClick).padding(horizontal = padding),
        Arrangement.Center,
        Alignment.CenterVertically,
        content,
    )
}

@Composable
private fun Word(text: String, enabled: Boolean, selected: Boolean) {
    OreText(text, color = Bd.colors[if (!enabled) BdColors.faint else if (selected) BdColors.accentDeep else BdColors.text], style = Bd.caption, maxLines = 1)
}

/** With [fill] the segments share the width equally. */
@Composable
fun BdSegmented(options: List<String>, selected: Int, onSelect: (Int) -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, fill: Boolean = false) {
    Row(modifier, Arrangement.spacedBy(2.dp)) {
        options.forEachIndexed { i, option ->
            BdChip({ if (i != selected) onSelect(i) }, if (fill) Modifier.weight(1f) else Modifier, enabled, i == selected) {
                Word(option, enabled, i == selected)
            }
        }
    }
}

@Composable
fun BdCycler(options: List<String>, selected: Int, enabled: Boolean, onSelect: (Int) -> Unit) =
    Picker(options.getOrElse(selected) { "" }, BdIcons.arrowRight, enabled, false) { onSelect((selected + 1) % options.size) }

@Composable
fun BdDropdown(options: List<String>, selected: Int, enabled: Boolean, onSelect: (Int) -> Unit) {
    // Remembered, so it survives recomposition, but it starts closed again whenever the dropdown
    // re-enters the composition.
    var open by remember { mutableStateOf(false) }
    Box {
        Picker(options.getOrElse(selected) { "" }, BdIcons.chevronDown, enabled, open) { open = !open }
        if (open) BdPopover({ open = false }) {
            options.forEachIndexed { i, option ->
                BdChip({ open = false; onSelect(i) }, Modifier.fillMaxWidth(), true, i == selected) { Word(option, true, i == selected) }
            }
        }
    }
}

@Composable
private fun Picker(text: String, glyph: BdGlyph, enabled: Boolean, selected: Boolean, onClick: () -> Unit) =
    BdChip(onClick, Modifier, enabled, selected) {
        Word(text, enabled, selected)
        Spacer(Modifier.width(3.dp))
        BdIcon(glyph, tint = Bd.colors[if (enabled) BdColors.muted else BdColors.faint])
    }

@Composable
fun BdToggle(checked: Boolean, onCheckedChange: (Boolean) -> Unit, enabled: Boolean) {
    val c = Bd.colors
    val word = tr(if (checked) "ui.beyonddimensions.on" else "ui.beyonddimensions.off")
    Box(
        Modifier.size(17.dp, 9.dp)
            .background(c[if (!enabled) BdColors.sunken else if (checked) BdColors.accent else BdColors.surface])
            .border(1.dp, c[if (checked && enabled) BdColors.accentDeep else BdColors.lineStrong])
            .bdClickable(remember { MutableInteractionSource() }, enabled) { onCheckedChange(!checked) }
            .semantics { contentDescription = word }
            .padding(2.dp),
        contentAlignment = if (checked) Alignment.CenterEnd else Alignment.CenterStart,
    ) { Box(Modifier.size(5.dp).background(c[if (enabled) BdColors.text else BdColors.faint])) }
}

/** Reports the typed number, clamped to [range], on Enter or focus loss. */
@Composable
fun BdNumberEditor(value: Long, onValueChange: (Long) -> Unit, range: LongRange, enabled: Boolean) {
    // Keyed on value, so a new value from outside replaces the draft and any unsaved typing with
    // its text.
    var draft by remember(value) { mutableStateOf(value.toString()) }
    val commit = {
        draft.toLongOrNull()?.coerceIn(range)?.let { if (it != value) onValueChange(it) }
        draft = value.toString()
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The step buttons report value minus or plus one directly, bypassing the draft. Each is
        // disabled once value reaches its end of the range.
        BdGlyphButton(BdIcons.minus, tr("ui.beyonddimensions.number.decrease"), { onValueChange(value - 1) }, enabled = enabled && value > range.first)
        BdTextField(
            draft, { if (it.isEmpty() || it == "-" || it.toLongOrNull() != null) draft = it }, "",
            Modifier.width(46.dp).onFocusChanged { if (!it.isFocused) commit() }
                .onPreviewKeyEvent { (it.key == Key.Enter && it.type == KeyEventType.KeyDown).also { enter -> if (enter) commit() } },
            enabled,
        )
        BdGlyphButton(BdIcons.plus, tr("ui.beyonddimensions.number.increase"), { onValueChange(value + 1) }, enabled = enabled && value < range.last)
    }
}

@Composable
private fun Titles(title: String, description: String?, modifier: Modifier = Modifier) = Column(modifier) {
    OreText(title, color = Bd.colors[BdColors.text], style = Bd.body, maxLines = 1)
    description?.let { OreText(it, color = Bd.colors[BdColors.faint], style = Bd.caption) }
}

@Composable
fun BdSettingRow(title: String, description: String? = null, control: @Composable () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 1.dp), verticalAlignment = Alignment.CenterVertically) {
        // The titles take the leftover width, which pushes the control to the right end of the
        // row.
        Titles(title, description, Modifier.weight(1f))
        Spacer(Modifier.width(4.dp))
        control()
    }
}

/** The choice [control] takes the line below the title. */
@Composable
fun BdChoiceSetting(title: String, description: String?, control: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 1.dp)) {
        Titles(title, description)
        Spacer(Modifier.height(2.dp))
        control()
    }
}

@Composable
fun BdSectionLabel(text: String, trailing: @Composable RowScope.() -> Unit = {}) {
    Row(Modifier.fillMaxWidth().height(11.dp), verticalAlignment = Alignment.CenterVertically) {
        OreText(text, Modifier.weight(1f), color = Bd.colors[BdColors.muted], style = Bd.caption, maxLines = 1)
        trailing()
    }
}

@Composable
fun BdSectionDivider() = Box(Modifier.padding(vertical = 4.dp).fillMaxWidth().height(1.dp).background(Bd.colors[BdColors.line]))

private fun Modifier.panel(c: BdPalette) = background(c[BdColors.window]).border(1.dp, c[BdColors.lineStrong]).padding(3.dp)

@Composable
fun BdTooltip(tooltip: @Composable ColumnScope.() -> Unit, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val hover = remember { MutableInteractionSource() }
    val hovered by hover.collectIsHoveredAsState()
    var shown by remember { mutableStateOf(false) }
    // Shown once the pointer rests, so a quick click elsewhere never lands on it.
    LaunchedEffect(hovered) {
        // Each change of hovered restarts this effect. Hiding first means leaving hides the
        // tooltip at once, and cancelling the delay means re-entering waits the full 500 ms again.
        shown = false
        if (hovered) {
            delay(500)
            shown = true
        }
    }
    val c = Bd.colors
    Box(modifier.hoverable(hover)) {
        content()
        // Semantics skip the tooltip, so a test finds the control's own text once.
        if (shown) Popup(remember { BelowAnchor(3, true) }) { Column(Modifier.panel(c).clearAndSetSemantics {}, content = tooltip) }
    }
}

@Composable
fun BdTooltip(text: String, modifier: Modifier = Modifier, content: @Composable () -> Unit) =
    BdTooltip({ OreText(text, color = Bd.colors[BdColors.text], style = Bd.caption) }, modifier, content)

/** Its content must allow intrinsic measuring. */
@Composable
fun BdPopover(onDismissRequest: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    val c = Bd.colors
    Popup(remember { BelowAnchor(2, true) }, onDismissRequest, PopupProperties(focusable = true)) {
        // IntrinsicSize.Max lets the widest child set the popover's width, so fillMaxWidth
        // children such as BdDropdown's chips all match it. This is why the content must allow
        // intrinsic measuring.
        Column(Modifier.width(IntrinsicSize.Max).panel(c), Arrangement.spacedBy(1.dp), content = content)
    }
}

/** Scrolls, with a scrollbar, once the content outgrows [modifier]'s height. */
@Composable
fun BdScrollColumn(modifier: Modifier = Modifier, verticalArrangement: Arrangement.Vertical = Arrangement.Top, content: @Composable ColumnScope.() -> Unit) {
    val state = rememberScrollState()
    Box(modifier) {
        Column(Modifier.fillMaxWidth().padding(end = 4.dp).verticalScroll(state), verticalArrangement, content = content)
        // maxValue is 0 when the content fits and Int.MAX_VALUE before the first measure, so the
        // bar appears only for real overflow.
        if (state.maxValue in 1..<Int.MAX_VALUE) {
            Box(Modifier.matchParentSize(), contentAlignment = Alignment.TopEnd) { BdScrollbar(state, Modifier.width(2.dp).fillMaxHeight()) }
        }
    }
}

@Composable
fun BdScrollbar(state: ScrollState, modifier: Modifier = Modifier) {
    val c = Bd.colors
    VerticalScrollbar(
        rememberScrollbarAdapter(state),
        modifier.background(c[BdColors.sunken]),
        style = ScrollbarStyle(6.dp, 8.dp, RectangleShape, 0, c[BdColors.lineStrong], c[BdColors.accent]),
    )
}

@Composable
fun BdTextField(value: String, onValueChange: (String) -> Unit, placeholder: String, modifier: Modifier = Modifier, enabled: Boolean = true) {
    val c = Bd.colors
    val source = remember { MutableInteractionSource() }
    val focused by source.collectIsFocusedAsState()
    val style = Bd.caption
    // The caret starts after the text; later it stays put, as in a String field.
    var field by remember { mutableStateOf(TextFieldValue(value, TextRange(value.length))) }
    BasicTextField(
        field.copy(text = value),
        { field = it; if (it.text != value) onValueChange(it.text) },
        modifier.height(12.dp).background(c[BdColors.sunken]).border(1.dp, c[if (focused) BdColors.accent else BdColors.line])
            .padding(horizontal = 3.dp, vertical = 1.dp),
        enabled = enabled,
        singleLine = true,
        textStyle = style.copy(color = c[if (enabled) BdColors.text else BdColors.faint]),
        cursorBrush = SolidColor(c[BdColors.accentDeep]),
        interactionSource = source,
        decorationBox = { field ->
            Box(contentAlignment = Alignment.CenterStart) {
                // The placeholder shows only while value is empty. It sits under the inner field,
                // which is composed after it.
                if (value.isEmpty()) OreText(placeholder, color = c[BdColors.faint], style = style, maxLines = 1)
                field()
            }
        },
    )
}

@Composable
fun BdSearchField(value: String, onValueChange: (String) -> Unit, placeholder: String, modifier: Modifier = Modifier) =
    BdTextField(value, onValueChange, placeholder, modifier)

/** The top and left lines pad the content; the right and bottom lines overlay it. */
fun Modifier.bdSlotFrame(colors: BdPalette): Modifier =
    background(colors[BdColors.sunken]).border(1.dp, colors[BdColors.line]).padding(start = 1.dp, top = 1.dp)

/** Each wheel notch calls [onNotch] with its direction (1 is down) before the content sees it. */
fun Modifier.bdWheel(key: Any?, onNotch: PointerInputScope.(Int) -> Unit): Modifier = pointerInput(key) {
    awaitPointerEventScope {
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Initial)
            // The vertical deltas of all changes are summed and only their sign is reported, so
            // one event counts as one notch however far it scrolls.
            val dy = event.changes.sumOf { it.scrollDelta.y.toDouble() }
            if (event.type == PointerEventType.Scroll && dy != 0.0) {
                onNotch(sign(dy).toInt())
                // Consuming the changes stops scrollable content from scrolling on its own as
                // well.
                event.changes.forEach { it.consume() }
            }
        }
    }
}

/**
 * Keyed on the state and step pair, so a change to either restarts the handler. Each notch moves
 * the scroll by step in pixels, positive for down, with no animation.
 */
fun Modifier.bdWheelStep(state: ScrollState, step: Dp): Modifier = bdWheel(state to step) { state.dispatchRawDelta(it * step.toPx()) }

fun Modifier.bdClickable(interactionSource: MutableInteractionSource, enabled: Boolean = true, onClick: () -> Unit): Modifier =
    clickable(interactionSource, null, enabled, onClick = onClick)

/**
 * Locale.ROOT always groups with commas, whatever the player's language: 1234567 gives 1,234,567
 * and -1500 gives -1,500.
 */
fun formatExact(value: Long): String = String.format(Locale.ROOT, "%,d", value)
