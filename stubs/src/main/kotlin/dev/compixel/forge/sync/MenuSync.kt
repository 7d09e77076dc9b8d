// Replacement for the compose host library's MenuSync.
package dev.compixel.forge.sync

import dev.compixel.sync.state.SyncCodec
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.inventory.AbstractContainerMenu
import standin.Host
import java.io.*
import java.util.function.Consumer
import java.util.function.Supplier

/** A named client-to-server request. */
class MenuAction<M, V> private constructor(val id: String, val codec: SyncCodec<V>, val handler: Handler<M, V>) {
    fun interface Handler<M, V> { fun handle(menu: M, player: ServerPlayer, value: V): Boolean }

    @Suppress("UNCHECKED_CAST")
    internal fun run(menu: Any, player: ServerPlayer, bytes: ByteArray) = handler.handle(menu as M, player, codec.fromBytes(bytes))

    companion object {
        @JvmStatic fun <M, V> of(id: String, codec: SyncCodec<V>, handler: Handler<M, V>) = MenuAction(id, codec, handler)
    }
}

class MenuSync<M : AbstractContainerMenu>(val menu: M) {
    interface Holder { fun menuSync(): MenuSync<*> }
    class Request(private val queued: Boolean) { fun queued() = queued }

    private class Entry<V>(val id: String, val codec: SyncCodec<V>, val read: Supplier<V>, val apply: Consumer<V>) {
        var last: ByteArray? = null
        fun take(bytes: ByteArray) { if (!bytes.contentEquals(last)) { last = bytes; apply.accept(codec.fromBytes(bytes)) } }
    }

    private val actions = LinkedHashMap<String, MenuAction<in M, *>>()
    private val states = LinkedHashMap<String, Entry<*>>()
    private var received = false

    fun action(action: MenuAction<in M, *>): MenuSync<M> = apply { actions[action.id] = action }

    fun <V> state(id: String, codec: SyncCodec<V>, read: Supplier<V>, apply: Consumer<V>): MenuSync<M> =
        apply { states[id] = Entry(id, codec, read, apply) }

    fun hasSnapshot() = received

    // Client side: runs the server twin's handler at once.
    fun <V> request(action: MenuAction<in M, V>, value: V): Request {
        if (actions[action.id] !== action) return Request(false)
        val id = action.id
        val bytes = action.codec.toBytes(value)
        return Request(Host.deliverMenuAction(menu.containerId) { server, player -> (server as? Holder)?.menuSync()?.handle(id, bytes, player) })
    }

    fun handle(id: String, bytes: ByteArray, player: ServerPlayer): Boolean = actions[id]?.run(menu, player, bytes) ?: false

    fun snapshot(): ByteArray = ByteArrayOutputStream().also { bo ->
        DataOutputStream(bo).use { out ->
            out.writeInt(states.size)
            @Suppress("UNCHECKED_CAST")
            for (e in states.values) { e as Entry<Any?>; val b = e.codec.toBytes(e.read.get()); out.writeUTF(e.id); out.writeInt(b.size); out.write(b) }
        }
    }.toByteArray()

    fun receive(bytes: ByteArray) {
        val input = DataInputStream(ByteArrayInputStream(bytes))
        repeat(input.readInt()) {
            val id = input.readUTF()
            val b = ByteArray(input.readInt()).also(input::readFully)
            states[id]?.take(b)
        }
        received = true
    }
}
