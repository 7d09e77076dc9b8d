// Stand-in for NeoForge's PayloadRegistrar: the host reads its table.
package net.neoforged.neoforge.network.registration;

import java.util.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.resources.*;
import net.neoforged.neoforge.network.handling.*;
import org.jetbrains.annotations.*;

public class PayloadRegistrar {
  public record Entry(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> toServer) {}

  private static final Map<ResourceLocation, Entry> ENTRIES = new HashMap<>();

  /**
   * The version is ignored here; NeoForge compares it between client and server.
   */
  public PayloadRegistrar(String version) {}

  public static @Nullable Entry standinEntry(ResourceLocation id) { return ENTRIES.get(id); }

  public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    ENTRIES.put(type.id(), new Entry(codec, handler));
    return this;
  }
}
