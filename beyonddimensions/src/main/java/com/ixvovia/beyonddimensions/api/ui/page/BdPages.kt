package com.ixvovia.beyonddimensions.api.ui.page

import java.util.function.Predicate
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.inventory.AbstractContainerMenu

/** Registered pages cannot be withdrawn. */
object BdPages {
    class Entry internal constructor(val id: ResourceLocation, val page: BdPage<*>, internal val menus: Predicate<Class<out AbstractContainerMenu>>)

    /** Copied on register, so a reader always sees a whole list. */
    @Volatile
    private var entries: List<Entry> = emptyList()

    /** A duplicate id throws IllegalStateException. */
    @JvmStatic
    @Synchronized
    fun register(id: ResourceLocation, page: BdPage<*>, menus: Predicate<Class<out AbstractContainerMenu>>) {
        check(entries.none { it.id == id }) { "BD page $id is already registered" }
        entries = entries + Entry(id, page, menus)
    }

    @JvmStatic
    fun pagesFor(menu: AbstractContainerMenu): List<Entry> = entries.filter { it.menus.test(menu.javaClass) }
}
