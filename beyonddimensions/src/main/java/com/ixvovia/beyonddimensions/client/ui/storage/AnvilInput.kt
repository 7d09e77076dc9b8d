/*
 * Holds a mutable item stack, initially empty, with an integer serial starting at zero.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import net.minecraft.world.item.ItemStack

class AnvilInput {
    var stack: ItemStack = ItemStack.EMPTY
    var serial: Int = 0
}
