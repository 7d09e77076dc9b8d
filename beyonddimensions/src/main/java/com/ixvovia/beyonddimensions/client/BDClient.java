/*
 * Client-only mod-bus listeners. They bind each menu type to the screen that draws it, register
 * key mappings through BDShortKeys, and queue side panel and workbench registration during client
 * setup. The net menu and the net terminal menu both open StorageScreen.
 */
package com.ixvovia.beyonddimensions.client;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.client.init.BDShortKeys;
import com.ixvovia.beyonddimensions.client.init.BDSidePanels;
import com.ixvovia.beyonddimensions.client.init.BDWorkbenches;
import com.ixvovia.beyonddimensions.client.ui.machine.*;
import com.ixvovia.beyonddimensions.client.ui.network.NetControlScreen;
import com.ixvovia.beyonddimensions.client.ui.network.PrimaryNetScreen;
import com.ixvovia.beyonddimensions.client.ui.storage.InterfaceScreen;
import com.ixvovia.beyonddimensions.client.ui.storage.StorageScreen;
import com.ixvovia.beyonddimensions.common.init.BDMenus;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = BeyondDimensions.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class BDClient {
    @SubscribeEvent
    public static void onRegisterScreens(RegisterMenuScreensEvent event) {
        // Each screen constructor is matched to its menu type here, and a menu type left out has
        // no screen to open on the client.
        event.register(BDMenus.Dimensions_Net_Menu.get(), StorageScreen::new);
        event.register(BDMenus.Dimensions_Net_Terminal_Menu.get(), StorageScreen::new);
        event.register(BDMenus.NET_CONTROL_MENU.get(), NetControlScreen::new);
        event.register(BDMenus.PRIMARY_NET_SWITCHER_MENU.get(), PrimaryNetScreen::new);
        event.register(BDMenus.NET_ENERGY_MENU.get(), EnergyScreen::new);
        event.register(BDMenus.NET_FEEDER_MENU.get(), FeederScreen::new);
        event.register(BDMenus.NET_FURNACE_MENU.get(), FurnaceScreen::new);
        event.register(BDMenus.NET_HOPPER_MENU.get(), HopperScreen::new);
        event.register(BDMenus.NET_MAGNET_MENU.get(), MagnetScreen::new);
        event.register(BDMenus.NET_PUMP_MENU.get(), PumpScreen::new);
        event.register(BDMenus.NET_RESTOCKER_MENU.get(), RestockerScreen::new);
        event.register(BDMenus.NET_STOCK_EMITTER_MENU.get(), StockEmitterScreen::new);
        event.register(BDMenus.XP_EXCHANGE_MENU.get(), XpExchangeScreen::new);
        event.register(BDMenus.NET_INTERFACE_MENU.get(), InterfaceScreen::new);
    }

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        // Hands the event to BDShortKeys, which registers the keys it has collected.
        BDShortKeys.register(event);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork holds both registrations until parallel setup ends, then runs them in order
        // on the main thread.
        event.enqueueWork(() -> {
            BDSidePanels.register();
            BDWorkbenches.register();
        });
    }
}
