// Stand-in for Fabric API: an event; the host fires its listeners.
package net.fabricmc.fabric.api.event

/**
 * No invoker() here, unlike Fabric's Event; the host loops over listeners.
 */
class Event<T> {
    val listeners = ArrayList<T>()

    fun register(listener: T) { listeners += listener }
}
