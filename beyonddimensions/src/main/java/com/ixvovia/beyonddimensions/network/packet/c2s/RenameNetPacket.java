/*
 * Client-to-server request to rename a net by id, sent as a VAR_INT and a UTF-8 string. On the
 * main thread the name is applied only when the net exists and the sender's role on it reports
 * canManage. An unknown id, no role or a lesser role changes nothing.
 */
package com.ixvovia.beyonddimensions.network.packet.c2s;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNetData;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringUtil;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RenameNetPacket(int netId, String name) implements CustomPacketPayload {
    public static final Type<RenameNetPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(BeyondDimensions.MODID, "rename_net"));
    public static final StreamCodec<RegistryFriendlyByteBuf, RenameNetPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, RenameNetPacket::netId, ByteBufCodecs.STRING_UTF8, RenameNetPacket::name, RenameNetPacket::new);

    @Override
    public Type<RenameNetPacket> type() {
        return TYPE;
    }

    public static void handle(RenameNetPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            DimensionsNet net = DimensionsNetData.get(context.player().level().getServer()).getNet(packet.netId());
            if (net != null && net.getRole(context.player().getUUID()) != null && net.getRole(context.player().getUUID()).canManage()) {
                // filterText drops characters not allowed in chat before trim strips the ends, so
                // "  Base\n " becomes "Base" and an all-blank name becomes empty.
                net.setName(StringUtil.filterText(packet.name()).trim());
            }
        });
    }
}
