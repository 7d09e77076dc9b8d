/*
 * Gathers each machine screen's translated labels into plain objects whose properties call tr when
 * the object is built. The strings reflect the language in use at construction and do not change
 * afterwards. MachineText supplies the title and the settings and inventory labels shared by every
 * screen, and each subclass adds the keys its own screen needs. TARGET_RANGE gives the exchange's
 * target levels as a LongRange.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.tr
import com.ixvovia.beyonddimensions.common.machine.setting.PickupTarget

// A screen's strings, resolved once.

abstract class MachineText(val title: String) {
    val settings = tr("ui.beyonddimensions.machine.settings")
    val inventory = tr("ui.beyonddimensions.machine.inventory")
}

class FurnaceText(title: String) : MachineText(title)

class HopperText(title: String) : MachineText(title) {
    val filters = tr("ui.beyonddimensions.hopper.filters")
}

class PumpText(title: String) : MachineText(title) {
    val filters = tr("ui.beyonddimensions.pump.filters")
}

class StockEmitterText(title: String) : MachineText(title) {
    val watched = tr("ui.beyonddimensions.emitter.watched")
    val unmarked = tr("ui.beyonddimensions.emitter.unmarked")
    val condition = tr("ui.beyonddimensions.emitter.condition")
    val threshold = tr("ui.beyonddimensions.emitter.threshold")
    val on = tr("ui.beyonddimensions.emitter.on")
    val off = tr("ui.beyonddimensions.emitter.off")
}

class MagnetText(title: String) : MachineText(title) {
    val filters = tr("ui.beyonddimensions.magnet.filters")
    val toInventory = tr("ui.beyonddimensions.magnet.to_inventory")
    val toNetwork = tr("ui.beyonddimensions.magnet.to_network")
    /**
     * One hint per PickupTarget entry, read from the constant's lowercased name: a constant named
     * FOO reads exception_hint.foo, so each new entry needs a matching key.
     */
    val exceptionHints: Map<PickupTarget, String> =
        PickupTarget.entries.associateWith { tr("ui.beyonddimensions.magnet.exception_hint." + it.name.lowercase()) }
}

class FeederText(title: String) : MachineText(title) {
    val foods = tr("ui.beyonddimensions.feeder.foods")
}

/** The exchange's target levels; the menu clamps requests to them. */
val TARGET_RANGE: LongRange = 0L..Int.MAX_VALUE

class XpExchangeText(title: String) : MachineText(title) {
    val level = tr("ui.beyonddimensions.xp_exchange.level")
    val target = tr("ui.beyonddimensions.xp_exchange.target")
    val targetHint = tr("ui.beyonddimensions.xp_exchange.target_hint")
    val keep = tr("ui.beyonddimensions.xp_exchange.keep")
    val keepHint = tr("ui.beyonddimensions.xp_exchange.keep_hint")
    val usage = tr("ui.beyonddimensions.xp_exchange.usage")
    /**
     * Three lines, from usage.1 to usage.3, in order.
     */
    val usageLines: List<String> = (1..3).map { tr("ui.beyonddimensions.xp_exchange.usage.$it") }
}

class RestockerText(title: String) : MachineText(title) {
    val templates = tr("ui.beyonddimensions.restocker.templates")
    val equipment = tr("ui.beyonddimensions.restocker.equipment")
}

class EnergyText(title: String) : MachineText(title) {
    val stored = tr("ui.beyonddimensions.energy.stored")
    val rate = tr("ui.beyonddimensions.energy.rate")
    val unit = tr("ui.beyonddimensions.energy.unit")
    val perTick = tr("ui.beyonddimensions.energy.per_tick")
}
