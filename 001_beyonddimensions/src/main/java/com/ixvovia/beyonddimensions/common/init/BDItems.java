package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.common.item.*;

import java.util.function.Function;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The items, and a block item for every block. */
public final class BDItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(BeyondDimensions.MODID);

    public static final DeferredItem<NetMagnetItem> NET_MAGNET_ITEM = item("net_magnet", NetMagnetItem::new);
    public static final DeferredItem<NetFeederItem> NET_FEEDER_ITEM = item("net_feeder", NetFeederItem::new);
    public static final DeferredItem<NetRestockerItem> NET_RESTOCKER_ITEM = item("net_restocker", NetRestockerItem::new);
    public static final DeferredItem<XpExchangeItem> XP_EXCHANGE_ITEM = item("xp_exchange", XpExchangeItem::new);

    static {
        BDBlocks.BLOCKS.getEntries().forEach(ITEMS::registerSimpleBlockItem);
    }

    private static <I extends Item> DeferredItem<I> item(String name, Function<Item.Properties, I> item) {
        return ITEMS.registerItem(name, item, new Item.Properties().stacksTo(1));
    }

    private BDItems() {
    }
}
