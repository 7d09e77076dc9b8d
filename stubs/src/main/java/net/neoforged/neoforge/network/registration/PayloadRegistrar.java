// Stand-in for NeoForge's PayloadRegistrar: only what this project calls. Registrations are kept in a static table the host reads.
package net.neoforged.neoforge.network.registration;

import java.util.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.resources.*;
import net.neoforged.neoforge.network.handling.*;
import org.jetbrains.annotations.*;

public class PayloadRegistrar {
  public record Entry(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, @Nullable IPayloadHandler<?> toServer, @Nullable IPayloadHandler<?> toClient) {}

  private static final Map<ResourceLocation, Entry> ENTRIES = new HashMap<>();

  public PayloadRegistrar(String version) {}

  public static @Nullable Entry standinEntry(ResourceLocation id) { return ENTRIES.get(id); }

  private PayloadRegistrar add(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> server, IPayloadHandler<?> client) {
    if (ENTRIES.containsKey(type.id())) throw new IllegalStateException("Payload " + type.id() + " is already registered");
    ENTRIES.put(type.id(), new Entry(codec, server, client));
    return this;
  }

  public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) { return add(type, codec, handler, null); }
  public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) { return add(type, codec, null, handler); }
  public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) { return add(type, codec, handler, handler); }
}
