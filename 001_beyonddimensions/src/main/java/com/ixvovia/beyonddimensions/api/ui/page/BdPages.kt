package com.ixvovia.beyonddimensions.api.ui.page

import java.util.function.Predicate
import kotlin.jvm.JvmStatic
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.inventory.AbstractContainerMenu

/** Registry of the pages other mods add to BD's tabbed screens. Registered pages cannot be withdrawn. */
object BdPages {
    /** One registered page, shown on menus whose class [menus] accepts. */
    class Entry internal constructor(
        val id: ResourceLocation,
        val page: BdPage<*>,
        private val menus: Predicate<Class<out AbstractContainerMenu>>,
    ) {
        internal fun accepts(menu: AbstractContainerMenu) = menus.test(menu.javaClass)
    }

    /** Copied on register, so a reader always sees a whole list. */
    @Volatile
    private var entries: List<Entry> = emptyList()

    /** Adds [page] for the menus whose class [menus] accepts; a duplicate id throws IllegalStateException. */
    @JvmStatic
    @Synchronized
    fun register(id: ResourceLocation, page: BdPage<*>, menus: Predicate<Class<out AbstractContainerMenu>>) {
        check(entries.none { it.id == id }) { "BD page $id is already registered" }
        entries = entries + Entry(id, page, menus)
    }

    /** The pages for [menu], in registration order. */
    @JvmStatic
    fun pagesFor(menu: AbstractContainerMenu): List<Entry> = entries.filter { it.accepts(menu) }
}
