/*
 * Client-to-server request to open one of the net screens for the sender. The sender's UUID
 * travels as text and the menu kind as its enum ordinal. The handler runs on the main thread
 * through enqueueWork and chooses a net. It then opens the primary-net switcher, the control menu,
 * or the net menu with or without the crafting workbench.
 */
package com.ixvovia.beyonddimensions.network.packet.c2s;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNetData;
import com.ixvovia.beyonddimensions.api.menu.workbench.StorageWorkbenchTypes;
import com.ixvovia.beyonddimensions.client.gui.NetMenuType;
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu;
import com.ixvovia.beyonddimensions.common.menu.NetControlMenu;
import com.ixvovia.beyonddimensions.common.menu.PrimaryNetSwitcherMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenNetGuiPacket(String playerUuid, NetMenuType menuType) implements CustomPacketPayload {
    public static final Type<OpenNetGuiPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(BeyondDimensions.MODID, "open_net_gui"));
    /**
     * The kind is written as a VAR_INT ordinal and read back by indexing values(), so both sides
     * need NetMenuType's constants in the same order.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenNetGuiPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, OpenNetGuiPacket::playerUuid, ByteBufCodecs.VAR_INT, packet -> packet.menuType().ordinal(),
            (uuid, type) -> new OpenNetGuiPacket(uuid, NetMenuType.values()[type]));

    @Override
    public Type<OpenNetGuiPacket> type() {
        return TYPE;
    }

    public static void handle(OpenNetGuiPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The packet is dropped unless a server player sent it and its UUID text equals that
            // player's own.
            if (!(context.player() instanceof ServerPlayer player) || !player.getStringUUID().equals(packet.playerUuid())) {
                return;
            }
            DimensionsNetData data = DimensionsNetData.get(player.getServer());
            // A player already in a net menu stays on that menu's net; otherwise the primary net
            // is used. Either lookup can give null, which only the switcher branch tolerates.
            DimensionsNet net = player.containerMenu instanceof DimensionsNetMenu menu ? data.getNet(menu.netId()) : data.getPrimaryNet(player.getUUID());
            if (packet.menuType() == NetMenuType.PRIMARY_NET_MENU) {
                PrimaryNetSwitcherMenu.open(player);
            } else if (net != null && packet.menuType() == NetMenuType.NET_CONTROL_MENU) {
                NetControlMenu.open(player, net);
            } else if (net != null) {
                // CRAFTING_MENU opens the net menu with the crafting workbench; any other kind
                // that reaches here opens it with none.
                DimensionsNetMenu.open(player, net, false, packet.menuType() == NetMenuType.CRAFTING_MENU ? StorageWorkbenchTypes.CRAFTING : null);
            }
        });
    }
}
