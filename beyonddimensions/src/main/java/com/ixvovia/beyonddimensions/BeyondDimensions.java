/*
 * Mod entry point that wires everything onto the mod event bus when constructed. It attaches the
 * block, item, block entity, menu, attachment and machine setting registers to the bus. It also
 * registers the client config with its load handlers, the machine settings registry, the three
 * client-to-server packets and the four storage workbench types. Each listener runs later, when
 * NeoForge posts its event.
 */
package com.ixvovia.beyonddimensions;

import com.ixvovia.beyonddimensions.api.menu.workbench.StorageWorkbenchType;
import com.ixvovia.beyonddimensions.api.menu.workbench.StorageWorkbenchTypes;
import com.ixvovia.beyonddimensions.api.registry.BDRegistries;
import com.ixvovia.beyonddimensions.common.init.*;
import com.ixvovia.beyonddimensions.common.menu.widget.AnvilWidget;
import com.ixvovia.beyonddimensions.common.menu.widget.CraftingWidget;
import com.ixvovia.beyonddimensions.common.menu.widget.SmithingWidget;
import com.ixvovia.beyonddimensions.common.menu.widget.StonecutterWidget;
import com.ixvovia.beyonddimensions.config.ClientConfig;
import com.ixvovia.beyonddimensions.network.packet.c2s.OpenNetGuiPacket;
import com.ixvovia.beyonddimensions.network.packet.c2s.PrimaryNetSwitchActionPacket;
import com.ixvovia.beyonddimensions.network.packet.c2s.RenameNetPacket;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NewRegistryEvent;

@Mod(BeyondDimensions.MODID)
public class BeyondDimensions {
    public static final String MODID = "beyonddimensions";

    public BeyondDimensions(IEventBus bus, ModContainer container) {
        BDBlocks.BLOCKS.register(bus);
        BDItems.ITEMS.register(bus);
        BDBlockEntities.BLOCK_ENTITIES.register(bus);
        BDMenus.MENUS.register(bus);
        BDAttachments.ATTACHMENTS.register(bus);
        BDMachineSettings.SETTINGS.register(bus);
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        // Loading and reloading both go through ClientConfig.onLoad, so a config edited while the
        // game runs is read the same way as at start.
        bus.addListener(ModConfigEvent.Loading.class, ClientConfig::onLoad);
        bus.addListener(ModConfigEvent.Reloading.class, ClientConfig::onLoad);
        // NeoForge adds a custom registry only when it is handed to NewRegistryEvent.
        // MachineSettings resolves setting ids against this registry when saving and loading.
        bus.addListener(NewRegistryEvent.class, event -> event.register(BDRegistries.MACHINE_SETTINGS));
        // All three packets travel client to server and run their own handle method. NeoForge
        // compares the version string "1" between both sides when they connect.
        bus.addListener(RegisterPayloadHandlersEvent.class, event -> event.registrar("1")
                .playToServer(OpenNetGuiPacket.TYPE, OpenNetGuiPacket.STREAM_CODEC, OpenNetGuiPacket::handle)
                .playToServer(PrimaryNetSwitchActionPacket.TYPE, PrimaryNetSwitchActionPacket.STREAM_CODEC, PrimaryNetSwitchActionPacket::handle)
                .playToServer(RenameNetPacket.TYPE, RenameNetPacket.STREAM_CODEC, RenameNetPacket::handle));
        // enqueueWork runs the four registrations on the main thread after parallel setup. Each
        // workbench type builds its widget from the opened menu and that menu's storage.
        bus.addListener(FMLCommonSetupEvent.class, event -> event.enqueueWork(() -> {
            StorageWorkbenchTypes.register(StorageWorkbenchTypes.CRAFTING, StorageWorkbenchType.of(menu -> new CraftingWidget(menu, menu.storage())));
            StorageWorkbenchTypes.register(StorageWorkbenchTypes.ANVIL, StorageWorkbenchType.of(menu -> new AnvilWidget(menu, menu.storage())));
            StorageWorkbenchTypes.register(StorageWorkbenchTypes.SMITHING, StorageWorkbenchType.of(menu -> new SmithingWidget(menu, menu.storage())));
            StorageWorkbenchTypes.register(StorageWorkbenchTypes.STONECUTTER, StorageWorkbenchType.of(menu -> new StonecutterWidget(menu, menu.storage())));
        }));
    }
}
