// Stand-in for NeoForge's PacketDistributor: the host encodes, decodes and handles a payload at once.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.*;
import standin.*;

public final class PacketDistributor {
  public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... others) {
    Host.current().deliver(payload);
    for (CustomPacketPayload p : others) Host.current().deliver(p);
  }
}
