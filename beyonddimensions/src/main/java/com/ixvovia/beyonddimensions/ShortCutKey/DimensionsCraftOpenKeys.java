/*
 * Defines a client key binding, P by default, that asks the server to open the networked crafting
 * menu. register() hands the mapping to BDShortKeys, and onKeyInput, subscribed on the game event
 * bus, sends an OpenNetGuiPacket when the key is pressed.
 */
package com.ixvovia.beyonddimensions.ShortCutKey;

import com.ixvovia.beyonddimensions.client.gui.NetMenuType;
import com.ixvovia.beyonddimensions.client.init.BDShortKeys;
import com.ixvovia.beyonddimensions.network.packet.c2s.OpenNetGuiPacket;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * Client-only, so dedicated servers never load the client key classes.
 */
@EventBusSubscriber(modid = "beyonddimensions", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class DimensionsCraftOpenKeys {

    public static final KeyMapping OPEN_CRAFT_GUI_KEY = new KeyMapping(
            "key.beyonddimensions.open_craft_gui",
            GLFW.GLFW_KEY_P,
            "key.categories.beyonddimensions"
    );

    /**
     * 注册键
     */
    public static void register(){
        BDShortKeys.registerKey(OPEN_CRAFT_GUI_KEY);
    }
    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event){
        // Only a fresh press whose key and scan code match this binding passes, so release and
        // repeat events while the key is held send no packet.
        if (OPEN_CRAFT_GUI_KEY.isDown() && event.getAction() == GLFW.GLFW_PRESS && OPEN_CRAFT_GUI_KEY.matches(event.getKey(), event.getScanCode())){
            var player = Minecraft.getInstance().player;
            // There is no local player outside a world, such as on the title screen.
            if (player == null) return;
            // The packet carries the player's UUID as a string plus the crafting menu type.
            PacketDistributor.sendToServer(new OpenNetGuiPacket(player.getStringUUID(),NetMenuType.CRAFTING_MENU));
        }
    }
}
