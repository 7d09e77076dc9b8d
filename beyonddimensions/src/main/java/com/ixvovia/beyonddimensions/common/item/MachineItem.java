/*
 * An item that opens a menu when used. On the server, use() opens a menu built by the stored
 * factory for the hand holding the item. It writes that hand into the open-menu buffer for the
 * client, and it uses the stack's display name as the title.
 */
package com.ixvovia.beyonddimensions.common.item;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MachineItem extends Item {
    private final MenuFactory menu;

    public MachineItem(Item.Properties properties, MenuFactory menu) {
        super(properties);
        this.menu = menu;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server opens the menu. The client still returns success, and sidedSuccess
        // reports SUCCESS on the client and CONSUME on the server.
        if (player instanceof ServerPlayer serverPlayer) {
            // The provider ignores its own player argument and builds the menu with the hand
            // captured from this call.
            serverPlayer.openMenu(new SimpleMenuProvider((id, inventory, p) -> menu.create(id, inventory, hand), stack.getHoverName()),
                    buf -> buf.writeEnum(hand));
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    /**
     * Constructor references such as XpExchangeMenu::new in BDItems must match this shape:
     * container id, inventory and hand.
     */
    public interface MenuFactory {
        AbstractContainerMenu create(int containerId, Inventory inventory, InteractionHand hand);
    }
}
