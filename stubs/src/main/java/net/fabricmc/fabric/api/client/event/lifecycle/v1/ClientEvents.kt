// Stand-in for Fabric API: client tick and lifecycle events.
package net.fabricmc.fabric.api.client.event.lifecycle.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.client.Minecraft

object ClientTickEvents {
    /**
     * Fabric fires this with invoker(); here stub Minecraft.tick walks listeners.
     */
    @JvmField val END_CLIENT_TICK = Event<EndTick>()

    fun interface EndTick {
        fun onEndTick(client: Minecraft)
    }
}

object ClientLifecycleEvents {
    @JvmField val CLIENT_STOPPING = Event<ClientStopping>()

    fun interface ClientStopping {
        fun onClientStopping(client: Minecraft)
    }
}
