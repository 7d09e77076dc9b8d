/*
 * Registers the handheld machine items, plus a plain block item for every block in
 * BDBlocks.BLOCKS. Each machine item is a MachineItem that holds the menu constructor it opens and
 * is limited to one per stack.
 */
package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.common.item.MachineItem;
import com.ixvovia.beyonddimensions.common.menu.NetFeederMenu;
import com.ixvovia.beyonddimensions.common.menu.NetMagnetMenu;
import com.ixvovia.beyonddimensions.common.menu.NetRestockerMenu;
import com.ixvovia.beyonddimensions.common.menu.XpExchangeMenu;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class BDItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(BeyondDimensions.MODID);

    public static final DeferredItem<MachineItem> NET_MAGNET_ITEM = item("net_magnet", NetMagnetMenu::new);
    public static final DeferredItem<MachineItem> NET_FEEDER_ITEM = item("net_feeder", NetFeederMenu::new);
    public static final DeferredItem<MachineItem> NET_RESTOCKER_ITEM = item("net_restocker", NetRestockerMenu::new);
    public static final DeferredItem<MachineItem> XP_EXCHANGE_ITEM = item("xp_exchange", XpExchangeMenu::new);

    static {
        // This static block runs when the class loads, after the item fields above. It gives each
        // registered block an item with the same name, so a block added to BDBlocks gets its item
        // without any change here.
        BDBlocks.BLOCKS.getEntries().forEach(ITEMS::registerSimpleBlockItem);
    }

    private static DeferredItem<MachineItem> item(String name, MachineItem.MenuFactory menu) {
        // A held machine keeps its settings and marks on its own stack (see HeldMachine), and
        // these items never stack beyond one.
        return ITEMS.registerItem(name, properties -> new MachineItem(properties, menu), new Item.Properties().stacksTo(1));
    }
}
