/*
 * Test block placed above the net hopper as a container it can pull from. Its block entity
 * forwards Container calls to a two-slot SimpleContainer.
 */
package com.ixvovia.beyonddimensions.machine

import net.minecraft.core.BlockPos
import net.minecraft.world.*
import net.minecraft.world.level.block.*
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.state.*

/** A chest: its block entity is a plain Container. */
class Chest : Block(BlockBehaviour.Properties.of()), EntityBlock {
    override fun newBlockEntity(pos: BlockPos, state: BlockState) = Entity(pos, state)

    class Entity(pos: BlockPos, state: BlockState) : BlockEntity(null, pos, state), Container by SimpleContainer(2) {
        // BlockEntity and the delegated Container both supply setChanged, so Kotlin needs an
        // explicit choice; this override picks BlockEntity's.
        override fun setChanged() = super.setChanged()
    }
}
