// Replacement for the compose host library's SlotTransferRoutes.
package dev.compixel.slots

/** Named slot groups and the groups a quick move tries, in order. */
class SlotTransferRoutes private constructor(private val groups: Map<String, IntRange>, private val routes: Map<String, List<String>>) {
    fun groupOf(slot: Int): String? = groups.entries.firstOrNull { slot in it.value }?.key
    fun range(group: String): IntRange? = groups[group]
    fun targets(group: String): List<String> = routes[group].orEmpty()

    class Builder {
        private val groups = LinkedHashMap<String, IntRange>()
        private val routes = LinkedHashMap<String, List<String>>()
        fun group(name: String, start: Int, end: Int): Builder = apply { groups[name] = start until end }
        fun route(from: String, to: Array<String>): Builder = apply { routes[from] = to.toList() }
        fun build() = SlotTransferRoutes(LinkedHashMap(groups), LinkedHashMap(routes))
    }
}
