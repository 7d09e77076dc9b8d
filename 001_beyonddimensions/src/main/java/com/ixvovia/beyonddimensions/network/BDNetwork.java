package com.ixvovia.beyonddimensions.network;

import com.ixvovia.beyonddimensions.network.packet.c2s.OpenNetGuiPacket;
import com.ixvovia.beyonddimensions.network.packet.c2s.PrimaryNetSwitchActionPacket;
import com.ixvovia.beyonddimensions.network.packet.c2s.RenameNetPacket;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class BDNetwork {
    private BDNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1")
                .playToServer(OpenNetGuiPacket.TYPE, OpenNetGuiPacket.STREAM_CODEC, OpenNetGuiPacket::handle)
                .playToServer(PrimaryNetSwitchActionPacket.TYPE, PrimaryNetSwitchActionPacket.STREAM_CODEC, PrimaryNetSwitchActionPacket::handle)
                .playToServer(RenameNetPacket.TYPE, RenameNetPacket.STREAM_CODEC, RenameNetPacket::handle);
    }
}
