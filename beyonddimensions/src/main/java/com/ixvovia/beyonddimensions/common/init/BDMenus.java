/*
 * Registers every menu type of the mod through menu(). IMenuTypeExtension.create wraps each
 * factory, so the client builds its copy of a menu from the extra buffer the server sends when it
 * opens the menu. The two DimensionsNetMenu entries share one class but register as separate menu
 * types. Every constructor reference here must take an id, an inventory and that buffer.
 */
package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.common.menu.*;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.IContainerFactory;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class BDMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, BeyondDimensions.MODID);

    /**
     * DimensionsNetMenu takes its menu type as an argument. The lambda reads the field it is
     * assigning, which is fine because it only runs when a menu is built, after registration.
     */
    public static final Supplier<MenuType<DimensionsNetMenu>> Dimensions_Net_Menu =
            menu("dimensions_net", (id, inventory, buf) -> new DimensionsNetMenu(BDMenus.Dimensions_Net_Menu.get(), id, inventory, buf));
    public static final Supplier<MenuType<DimensionsNetMenu>> Dimensions_Net_Terminal_Menu =
            menu("dimensions_net_terminal", (id, inventory, buf) -> new DimensionsNetMenu(BDMenus.Dimensions_Net_Terminal_Menu.get(), id, inventory, buf));
    public static final Supplier<MenuType<NetControlMenu>> NET_CONTROL_MENU = menu("net_control", NetControlMenu::new);
    public static final Supplier<MenuType<PrimaryNetSwitcherMenu>> PRIMARY_NET_SWITCHER_MENU = menu("primary_net_switcher", PrimaryNetSwitcherMenu::new);
    public static final Supplier<MenuType<NetFurnaceMenu>> NET_FURNACE_MENU = menu("net_furnace", NetFurnaceMenu::new);
    public static final Supplier<MenuType<NetHopperMenu>> NET_HOPPER_MENU = menu("net_hopper", NetHopperMenu::new);
    public static final Supplier<MenuType<NetPumpMenu>> NET_PUMP_MENU = menu("net_pump", NetPumpMenu::new);
    public static final Supplier<MenuType<NetStockEmitterMenu>> NET_STOCK_EMITTER_MENU = menu("net_stock_emitter", NetStockEmitterMenu::new);
    public static final Supplier<MenuType<NetEnergyMenu>> NET_ENERGY_MENU = menu("net_energy", NetEnergyMenu::new);
    public static final Supplier<MenuType<NetInterfaceBaseMenu>> NET_INTERFACE_MENU = menu("net_interface", NetInterfaceBaseMenu::new);
    public static final Supplier<MenuType<NetMagnetMenu>> NET_MAGNET_MENU = menu("net_magnet", NetMagnetMenu::new);
    public static final Supplier<MenuType<NetFeederMenu>> NET_FEEDER_MENU = menu("net_feeder", NetFeederMenu::new);
    public static final Supplier<MenuType<NetRestockerMenu>> NET_RESTOCKER_MENU = menu("net_restocker", NetRestockerMenu::new);
    public static final Supplier<MenuType<XpExchangeMenu>> XP_EXCHANGE_MENU = menu("xp_exchange", XpExchangeMenu::new);

    private static <M extends AbstractContainerMenu> Supplier<MenuType<M>> menu(String name, IContainerFactory<M> factory) {
        // The buffer given to the factory holds whatever the server wrote when opening the menu.
        // For example, MachineItem.use writes the hand enum.
        return MENUS.register(name, () -> IMenuTypeExtension.create(factory));
    }
}
