package com.ixvovia.beyonddimensions.client.ui.base

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixvovia.beyonddimensions.api.machine.MachineType
import com.ixvovia.beyonddimensions.api.machine.SettingEditor
import com.ixvovia.beyonddimensions.api.registry.BDRegistries
import com.ixvovia.beyonddimensions.client.ui.kit.BdChip
import com.ixvovia.beyonddimensions.client.ui.kit.BdChoiceSetting
import com.ixvovia.beyonddimensions.client.ui.kit.BdCycler
import com.ixvovia.beyonddimensions.client.ui.kit.BdDropdown
import com.ixvovia.beyonddimensions.client.ui.kit.BdNumberEditor
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionDivider
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.BdSegmented
import com.ixvovia.beyonddimensions.client.ui.kit.BdSettingRow
import com.ixvovia.beyonddimensions.client.ui.kit.BdTooltip
import com.ixvovia.beyonddimensions.client.ui.kit.BdToggle
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import com.ixvovia.beyonddimensions.common.machine.MachineSides
import com.ixvovia.beyonddimensions.common.menu.machine.MachineSettingsSync

import dev.compixel.ui.ore.display.OreText

// Turns a machine's settings into renderable rows ([machineSettingRows]) and lays them out
// ([BdMachineSettings]). Chip-styled rows of one section share a row; other rows render one per line.

/**
 * Folds a [MachineSettingsSync.Snapshot]'s settings into the ordered, renderable row list.
 * The machine's [MachineType.settings] supply label / hint / editor; [MachineType.Entry.valueIn]
 * reads the live value out of [snapshot].
 *
 * [sides] is the face-configuration model ([MachineSidesView]) that renders the face entries as a
 * single [MachineSettingControl.Sides] row. `null` hides all side settings. When present, the *first*
 * face entry in the type's order is replaced by the sides row, the remaining faces drop out, and the
 * other side settings map unchanged.
 */
fun machineSettingRows(
    snapshot: MachineSettingsSync.Snapshot,
    sides: MachineSidesView? = null,
): List<MachineSettingRow> {
    // A snapshot without a machine type yields no rows.
    val type = snapshot.machineType() ?: return emptyList()
    // Found across all settings, so the sides row takes the position of the first face in the
    // type's order.
    val firstFace = type.settings().firstOrNull { MachineSides.isFace(it.setting()) }
    return type.settings().mapNotNull { entry ->
        // Side settings are dropped without a sides model; otherwise the first face becomes the shared
        // sides row and the other faces drop out. Every other setting maps unchanged.
        val row =
            when {
                !MachineSides.isSideSetting(type, entry.setting()) -> settingRow(entry, snapshot)

                // Reached only for side settings. Non-side settings have already mapped above.
                sides == null -> null

                // Identity comparison picks out exactly the entry found above. If the type has no
                // face entries, firstFace is null and no sides row is produced even with a model.
                entry === firstFace -> sides.row(snapshot)

                MachineSides.isFace(entry.setting()) -> null

                else -> settingRow(entry, snapshot)
            }
        // Rows of a titled section carry its translated title.
        val section = entry.sectionKey()
        // The title is attached only to a produced row. Dropped settings stay dropped.
        if (row != null && section != null) row.copy(section = tr(section)) else row
    }
}

/**
 * Builds one renderable row for [entry] from its [MachineType.Entry.valueIn] in [snapshot], or `null`
 * when the setting isn't registered client-side. A locked setting is disabled and shows its locked hint
 * when it has one.
 */
private fun <T : Any> settingRow(
    entry: MachineType.Entry<T>,
    snapshot: MachineSettingsSync.Snapshot,
): MachineSettingRow? {
    val setting = entry.setting()
    // Skip a setting whose tag isn't registered client-side.
    val id = BDRegistries.MACHINE_SETTINGS.getKey(setting) ?: return null
    val value = entry.valueIn(snapshot.settings())
    val locked = snapshot.isLocked(setting)
    // A locked setting without a locked hint keeps its normal hint. Null from both gives no
    // description.
    val description = (if (locked) entry.lockedHintKey() ?: entry.hintKey() else entry.hintKey())?.let(::tr)
    val title = tr(entry.labelKey())
    return when (val editor = entry.editor()) {
        is SettingEditor.Choice -> {
            // indexOf gives -1 for a value not among the options; it is coerced to 0, so the first
            // option shows as selected.
            val selected = editor.options().indexOf(value).coerceAtLeast(0)
            val options = editor.options().map { tr(editor.optionLabel().apply(it)) }
            // An optional per-option hint describes the selected value and replaces the row's hint.
            val hintKeyFn = editor.optionHint()
            val rowDescription =
                if (hintKeyFn != null) {
                    // A per-option hint that yields null falls back to the row hint, which for a
                    // locked setting may already be the locked hint.
                    hintKeyFn.apply(editor.options()[selected])?.let(::tr) ?: description
                } else {
                    description
                }
            val control =
                when (editor) {
                    is SettingEditor.Buttons -> MachineSettingControl.Buttons(options, selected)

                    is SettingEditor.Cycle -> MachineSettingControl.Cycle(options, selected)

                    is SettingEditor.Dropdown -> MachineSettingControl.Dropdown(options, selected)
                }
            MachineSettingRow(id, title, rowDescription, control, enabled = !locked)
        }

        is SettingEditor.Toggle ->
            MachineSettingRow(id, title, description, MachineSettingControl.Toggle(value == editor.on()), enabled = !locked)

        is SettingEditor.Chip ->
            MachineSettingRow(
                id,
                title,
                description,
                MachineSettingControl.Chip(tr(editor.labelKey()), value == editor.on()),
                enabled = !locked,
            )

        is SettingEditor.NumberField ->
            MachineSettingRow(
                id,
                title,
                description,
                MachineSettingControl.NumberField(editor.toLong().applyAsLong(value), editor.min()..editor.max()),
                enabled = !locked,
            )
    }
}

/**
 * The settings list, one row per setting except for runs of chips. Each row reports its change straight
 * through [onPick] as a [MachineSettingPick] carrying the setting's registry id and the new value.
 */
@Composable
fun BdMachineSettings(rows: List<MachineSettingRow>, active: Boolean, onPick: (MachineSettingPick) -> Unit) {
    var i = 0
    while (i < rows.size) {
        val row = rows[i]
        // Grow a contiguous run of chip-styled rows sharing one section so they lay out side by side;
        // any other row renders alone. Each group is keyed by its first row's setting. The first row of
        // a section opens it with a label, preceded by a divider unless it is the first row overall.
        val isChip = row.control is MachineSettingControl.Chip
        var end = i + 1
        if (isChip) {
            // The run stops at the first non-chip row or section change. Two sectionless chip rows
            // count as the same section because null equals null.
            while (end < rows.size && rows[end].control is MachineSettingControl.Chip && rows[end].section == row.section) {
                end++
            }
        }
        // Rows with no section never get a label. Moving from a section to a sectionless row adds
        // no divider.
        val firstInSection = row.section != null && (i == 0 || rows[i - 1].section != row.section)
        // Keying by setting keeps each group's composition state with its setting when rows are
        // added or removed ahead of it.
        key(row.setting) {
            if (firstInSection) {
                if (i != 0) BdSectionDivider()
                BdSectionLabel(row.section)
            }
            if (isChip) {
                SettingChips(rows.subList(i, end), active, onPick)
            } else {
                SettingRow(row, active, onPick)
            }
        }
        // end is at least i + 1, so every pass advances and the loop ends after the last row.
        i = end
    }
}

/** One [row] rendered by its control type (choice / toggle / chip / number field / sides grid). */
@Composable
private fun SettingRow(row: MachineSettingRow, shown: Boolean, onPick: (MachineSettingPick) -> Unit) {
    // A row is interactive only while the panel is shown and the setting isn't locked.
    val enabled = shown && row.enabled
    // The callbacks keep the same instance across recompositions until onPick or the row changes.
    val pick = remember(onPick, row) { { value: Long -> onPick(MachineSettingPick(row.setting, value)) } }
    // Choice controls report the option's index in editor.options(), widened to Long, not the
    // option value itself.
    val pickIndex = remember(pick) { { index: Int -> pick(index.toLong()) } }
    when (val control = row.control) {
        is MachineSettingControl.Buttons ->
            BdChoiceSetting(row.title, row.description) {
                BdSegmented(control.options, control.selected, pickIndex, Modifier.fillMaxWidth(), enabled, true)
            }

        is MachineSettingControl.Cycle ->
            BdChoiceSetting(row.title, row.description) {
                BdCycler(control.options, control.selected, enabled, pickIndex)
            }

        is MachineSettingControl.Dropdown ->
            BdChoiceSetting(row.title, row.description) {
                BdDropdown(control.options, control.selected, enabled, pickIndex)
            }

        is MachineSettingControl.Toggle ->
            BdSettingRow(row.title, row.description) {
                // Switching on picks 0, switching off picks 1.
                BdToggle(control.on, remember(pick) { { on: Boolean -> pick(if (on) 0L else 1L) } }, enabled)
            }

        // A chip row renders as a one-chip group.
        is MachineSettingControl.Chip -> SettingChips(listOf(row), shown, onPick)

        is MachineSettingControl.NumberField ->
            BdSettingRow(row.title, row.description) {
                // The number editor reports the entered number itself as the picked value.
                BdNumberEditor(control.value, pick, control.range, enabled)
            }

        is MachineSettingControl.Sides ->
            BdMachineSides(row.title, control.state, shown, onPick)
    }
}

/**
 * The side-by-side chips of a chip-styled run, sharing the row's width equally. Each chip shows its
 * label centred between two stretching spacers, draws its ON state in `accentDeep` and OFF in `faint`,
 * shows the row's title and optional description as a tooltip, and reports through [onPick] on click.
 */
@Composable
private fun SettingChips(
    rows: List<MachineSettingRow>,
    shown: Boolean,
    onPick: (MachineSettingPick) -> Unit,
) {
    val c = Bd.colors
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.Top,
    ) {
        for (row in rows) {
            key(row.setting) {
            // Both callers pass only chip-styled rows, so this cast holds.
            val chip = row.control as MachineSettingControl.Chip
            // Tooltip: title (heading) over the muted description, if any.
            BdTooltip(
                {
                    OreText(row.title, style = Bd.caption, color = c[BdColors.text])
                    row.description?.let { OreText(it, style = Bd.caption, color = c[BdColors.faint]) }
                },
                Modifier.weight(1f),
            ) {
                // Clicking an ON chip picks 1, an OFF chip picks 0.
                BdChip(remember(onPick, row, chip) { { onPick(MachineSettingPick(row.setting, if (chip.on) 1L else 0L)) } },
                    Modifier.fillMaxWidth(), shown && row.enabled, chip.on) {
                    Spacer(Modifier.weight(1f))
                    OreText(chip.label, maxLines = 1, color = c[if (chip.on) BdColors.accentDeep else BdColors.faint])
                    Spacer(Modifier.weight(1f))
                }
            }
            }
        }
    }
}
