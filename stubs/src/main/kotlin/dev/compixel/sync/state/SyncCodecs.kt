// Replacement for the compose host library's sync codecs.
package dev.compixel.sync.state

import net.minecraft.core.RegistryAccess
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.RegistryFriendlyByteBuf

interface SyncCodec<V> {
    fun encode(buf: FriendlyByteBuf, value: V)
    fun decode(buf: FriendlyByteBuf): V

    fun toBytes(value: V): ByteArray = RegistryFriendlyByteBuf(RegistryAccess.EMPTY).also { encode(it, value) }.array()
    fun fromBytes(bytes: ByteArray): V = decode(RegistryFriendlyByteBuf(bytes, RegistryAccess.EMPTY))
}

object SyncCodecs {
    private fun <V> of(enc: (FriendlyByteBuf, V) -> Unit, dec: (FriendlyByteBuf) -> V) = object : SyncCodec<V> {
        override fun encode(buf: FriendlyByteBuf, value: V) = enc(buf, value)
        override fun decode(buf: FriendlyByteBuf): V = dec(buf)
    }

    @JvmField val STRING: SyncCodec<String> = of({ b, v -> b.writeUtf(v) }, { it.readUtf() })
    @JvmField val INT: SyncCodec<Int> = of({ b, v -> b.writeVarInt(v) }, { it.readVarInt() })
    @JvmField val LONG: SyncCodec<Long> = of({ b, v -> b.writeVarLong(v) }, { it.readVarLong() })
    @JvmField val BOOL: SyncCodec<Boolean> = of({ b, v -> b.writeBoolean(v) }, { it.readBoolean() })
    @JvmField val TAG: SyncCodec<CompoundTag> = of({ b, v -> b.writeNbt(v) }, { it.readNbt() ?: CompoundTag() })
}
