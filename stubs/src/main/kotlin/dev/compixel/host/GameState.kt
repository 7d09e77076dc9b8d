// Replacement for the compose host library's game-thread bridge.
package dev.compixel.host

import androidx.compose.runtime.*

/** Runs queued work at the next client tick. */
class GameThread {
    private val queue = ArrayDeque<() -> Unit>()
    fun post(task: () -> Unit) { synchronized(queue) { queue.addLast(task) } }
    fun runPending() = repeat(synchronized(queue) { queue.size }) { synchronized(queue) { queue.removeFirst() }() }
}

class GameHost(val gameThread: GameThread) {
    private val readers = ArrayList<() -> Unit>()
    internal fun add(r: () -> Unit) { readers += r }
    internal fun remove(r: () -> Unit) { readers -= r }
    fun refresh() = readers.toList().forEach { it() }
    fun tick() { gameThread.runPending(); refresh() }
}

val LocalGameHost = staticCompositionLocalOf<GameHost?> { null }

/** Read on the game side: at once, then each client tick. */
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
