/*
 * Client-to-server request that changes the sender's primary net, sent as the action's ordinal and
 * a net id, both VAR_INTs. On the main thread, CLEAR_PRIMARY clears the sender's primary net
 * whatever the id. Any other action makes the net with that id primary, but only if the net exists
 * and gives the sender a role.
 */
package com.ixvovia.beyonddimensions.network.packet.c2s;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNetData;
import com.ixvovia.beyonddimensions.api.dimensionnet.PrimaryNetSwitchAction;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PrimaryNetSwitchActionPacket(PrimaryNetSwitchAction action, int netId) implements CustomPacketPayload {
    public static final Type<PrimaryNetSwitchActionPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(BeyondDimensions.MODID, "primary_net_switch"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PrimaryNetSwitchActionPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, packet -> packet.action().ordinal(), ByteBufCodecs.VAR_INT, PrimaryNetSwitchActionPacket::netId,
            (action, netId) -> new PrimaryNetSwitchActionPacket(PrimaryNetSwitchAction.values()[action], netId));

    @Override
    public Type<PrimaryNetSwitchActionPacket> type() {
        return TYPE;
    }

    public static void handle(PrimaryNetSwitchActionPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            DimensionsNetData data = DimensionsNetData.get(context.player().level().getServer());
            // The net is looked up before the action is checked, so a clear carrying an unknown id
            // still clears; only setting a primary needs the net.
            DimensionsNet net = data.getNet(packet.netId());
            if (packet.action() == PrimaryNetSwitchAction.CLEAR_PRIMARY) {
                data.clearPrimaryNet(context.player().getUUID());
            } else if (net != null && net.getRole(context.player().getUUID()) != null) {
                data.setPrimaryNet(context.player().getUUID(), net.getId());
            }
        });
    }
}
