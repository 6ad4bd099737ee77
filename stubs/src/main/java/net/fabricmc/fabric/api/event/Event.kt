// Stand-in for Fabric API: an event that keeps its listeners for the host to fire.
package net.fabricmc.fabric.api.event

class Event<T> {
    val listeners = ArrayList<T>()

    fun register(listener: T) { listeners += listener }
}
