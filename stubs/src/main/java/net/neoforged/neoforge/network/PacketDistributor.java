// Stand-in for NeoForge's PacketDistributor: only what this project calls. Payloads are encoded, decoded and handled at once by the host.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.server.level.*;
import standin.*;

public final class PacketDistributor {
  private PacketDistributor() {}

  public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... others) {
    Host.current().deliver(payload, true, null);
    for (CustomPacketPayload p : others) Host.current().deliver(p, true, null);
  }

  public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... others) {
    Host.current().deliver(payload, false, player);
    for (CustomPacketPayload p : others) Host.current().deliver(p, false, player);
  }
}
