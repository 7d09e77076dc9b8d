/*
 * Subclasses NetedItem and overrides m_7203_ so that it runs the parent's handling, then wraps the
 * stack in the used hand in one of two results.
 */
package com.ixvovia.beyonddimensions.Item.Custom;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class NetAEStorageCell extends NetedItem {

    public NetAEStorageCell(Item.Properties pProperties) {
        super(pProperties);
    }
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        // The parent's return value is discarded.
        super.m_7203_(pLevel,pPlayer,pUsedHand);
        ItemStack itemstack = pPlayer.m_21120_(pUsedHand);
        // Only a main-hand use where m_6144_ is false returns m_19098_; off-hand use, or m_6144_
        // true, falls through to m_19100_.
        if (pUsedHand == InteractionHand.MAIN_HAND && !pPlayer.m_6144_()){
            return InteractionResultHolder.m_19098_(itemstack);
        }
        return InteractionResultHolder.m_19100_(itemstack);
    }
}
