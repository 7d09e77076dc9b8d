// Replacement for the compose host library's game-thread bridge.
package dev.compixel.host

import androidx.compose.runtime.*

/** Work queued from UI code, run on the game thread at the next client tick. */
class GameThread {
    private val queue = ArrayDeque<() -> Unit>()
    fun post(task: () -> Unit) { synchronized(queue) { queue.addLast(task) } }
    // Tasks posted while running wait for the next tick.
    fun runPending() = repeat(synchronized(queue) { queue.size }) { synchronized(queue) { queue.removeFirst() }() }
}

class GameHost(val gameThread: GameThread) {
    private val readers = ArrayList<() -> Unit>()
    internal fun add(r: () -> Unit) { readers += r }
    internal fun remove(r: () -> Unit) { readers -= r }
    // A State changes (and recomposes) only when the value is not equal.
    fun refresh() = readers.toList().forEach { it() }
    fun tick() { gameThread.runPending(); refresh() }
}

val LocalGameHost = staticCompositionLocalOf<GameHost?> { null }

/** A value read on the game side: the first at once, then again on each client tick (and frame) of the host screen. */
@Composable
fun <T> gameState(vararg keys: Any?, read: () -> T): State<T> {
    val host = LocalGameHost.current
    val latest = rememberUpdatedState(read)
    val state = remember(*keys) { mutableStateOf(read()) }
    if (host != null) DisposableEffect(host, state) {
        val r = { state.value = latest.value() }
        host.add(r)
        onDispose { host.remove(r) }
    }
    return state
}
