// Stand-in for Minecraft's ByteBufCodecs (on FriendlyByteBuf in place of netty's ByteBuf).
package net.minecraft.network.codec;

import net.minecraft.network.*;

public interface ByteBufCodecs {
  StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = StreamCodec.of(FriendlyByteBuf::writeUtf, FriendlyByteBuf::readUtf);
  StreamCodec<FriendlyByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
}
