// Stand-in for Minecraft: the client, which the host ticks and stops, and its camera.
package net.minecraft.client

import java.util.concurrent.ConcurrentLinkedQueue
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.client.gui.Font
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.player.LocalPlayer
import net.minecraft.client.sounds.SoundManager
import net.minecraft.world.level.Level

class Camera

class Minecraft private constructor() {
    @JvmField val font = Font()
    /**
     * Never null here, unlike Minecraft, where player and level are null outside a world.
     */
    @JvmField val level = Level()
    @JvmField val player = LocalPlayer(level)
    @JvmField var screen: Screen? = null
    val soundManager = SoundManager()
    private val tasks = ConcurrentLinkedQueue<Runnable>()

    fun execute(task: Runnable) { tasks += task }

    fun setScreen(screen: Screen?) {
        this.screen = screen
        screen?.init(this)
    }

    /** One client tick: the queued tasks, then the end-of-tick listeners. */
    fun tick() {
        while (tasks.isNotEmpty()) tasks.poll().run()
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach { it.onEndTick(this) }
    }

    /** Stops the client; a later start registers its listeners anew. */
    fun stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.listeners.forEach { it.onClientStopping(this) }
        ClientTickEvents.END_CLIENT_TICK.listeners.clear()
        ClientLifecycleEvents.CLIENT_STOPPING.listeners.clear()
    }

    companion object {
        @JvmStatic val instance = Minecraft()
    }
}
