/*
 * Describes machine settings as renderer-neutral rows whose control variant says how each one is
 * drawn, and builds the single sides row for a machine type. MachineSidesView turns each face
 * setting that has a choice editor into a MachineFace. A MachineFace holds the translated label
 * and mode names, the index of the current value in a synced snapshot, and whether the setting is
 * unlocked. BdMachineSides draws those faces three to a line and reports a click as a
 * MachineSettingPick for the next mode.
 */
package com.ixvovia.beyonddimensions.client.ui.base

import androidx.compose.foundation.layout.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.api.machine.*
import com.ixvovia.beyonddimensions.api.registry.BDRegistries
import com.ixvovia.beyonddimensions.client.ui.kit.*
import com.ixvovia.beyonddimensions.client.ui.theme.*
import com.ixvovia.beyonddimensions.common.block.entity.BaseMachineBlockEntity
import com.ixvovia.beyonddimensions.common.machine.MachineSides
import com.ixvovia.beyonddimensions.common.machine.setting.FaceMode
import com.ixvovia.beyonddimensions.common.menu.machine.MachineSettingsSync
import dev.compixel.ui.ore.display.OreText
import net.minecraft.resources.ResourceLocation

/**
 * enabled defaults to true and section to null.
 */
data class MachineSettingRow(
    val setting: ResourceLocation,
    val title: String,
    val description: String?,
    val control: MachineSettingControl,
    val enabled: Boolean = true,
    val section: String? = null,
)

sealed interface MachineSettingControl {
    data class Buttons(val options: List<String>, val selected: Int) : MachineSettingControl
    data class Cycle(val options: List<String>, val selected: Int) : MachineSettingControl
    data class Dropdown(val options: List<String>, val selected: Int) : MachineSettingControl
    data class Toggle(val on: Boolean) : MachineSettingControl
    data class Chip(val label: String, val on: Boolean) : MachineSettingControl
    data class NumberField(val value: Long, val range: LongRange) : MachineSettingControl
    data class Sides(val state: List<MachineFace>) : MachineSettingControl
}

/**
 * Choice controls send the option's index, widened to Long, as value.
 */
data class MachineSettingPick(val setting: ResourceLocation, val value: Long)

/**
 * mode indexes modes. enabled is false while the snapshot locks this setting.
 */
data class MachineFace(val setting: ResourceLocation, val label: String, val modes: List<String>, val mode: Int, val enabled: Boolean)

/**
 * A null block entity gives no view, so callers can skip the sides row.
 */
fun machineSidesView(be: BaseMachineBlockEntity?): MachineSidesView? = be?.let { MachineSidesView(it.machineType()) }

class MachineSidesView internal constructor(private val type: MachineType) {
    fun row(snapshot: MachineSettingsSync.Snapshot): MachineSettingRow? {
        // Faces with no entry for this type, no choice editor or no registry id are dropped.
        val faces = MachineSides.faces().mapNotNull { face(it, snapshot) }
        // A type that has none of these faces gets no row.
        if (faces.isEmpty()) return null
        // The row itself is keyed by the first face's setting; its Sides control carries every
        // face's own id.
        return MachineSettingRow(faces[0].setting, tr("ui.beyonddimensions.machine.sides"), null, MachineSettingControl.Sides(faces))
    }

    private fun face(setting: MachineSetting<FaceMode>, snapshot: MachineSettingsSync.Snapshot): MachineFace? {
        val entry = type.entry(setting) ?: return null
        val editor = entry.editor()
        if (editor !is SettingEditor.Choice) return null
        val id = BDRegistries.MACHINE_SETTINGS.getKey(setting) ?: return null
        // indexOf gives -1 for a value that is not among the options, and coerceAtLeast(0) then
        // shows the first mode.
        val mode = editor.options().indexOf(entry.valueIn(snapshot.settings())).coerceAtLeast(0)
        // Each option's label key is translated through tr.
        val modes = editor.options().map { tr(editor.optionLabel().apply(it)) }
        return MachineFace(id, tr(entry.labelKey()), modes, mode, !snapshot.isLocked(setting))
    }
}

/** A click picks the face's next mode; the first mode (none) shows faint. */
@Composable
fun BdMachineSides(title: String, state: List<MachineFace>, shown: Boolean, onPick: (MachineSettingPick) -> Unit) = BdChoiceSetting(title, null) {
    val c = Bd.colors
    state.chunked(3).forEach { line ->
        Row(Modifier.fillMaxWidth().padding(bottom = 2.dp), Arrangement.spacedBy(2.dp)) {
            line.forEach { face ->
                val enabled = shown && face.enabled
                // Picks the next mode and wraps: with three modes, a face at mode 2 sends 0.
                BdChip({ onPick(MachineSettingPick(face.setting, (face.mode + 1L) % face.modes.size)) }, Modifier.weight(1f), enabled) {
                    OreText(face.label, color = c[BdColors.muted], style = Bd.caption, maxLines = 1)
                    Spacer(Modifier.weight(1f))
                    // The accent is used only for an enabled face past its first mode.
                    OreText(face.modes[face.mode], color = c[if (enabled && face.mode > 0) BdColors.accentDeep else BdColors.faint], style = Bd.caption, maxLines = 1)
                }
            }
        }
    }
}
