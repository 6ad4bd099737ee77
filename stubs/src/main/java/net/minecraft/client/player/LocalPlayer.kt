// Stand-in for Minecraft: the client's player and its chat.
package net.minecraft.client.player

import net.minecraft.network.chat.Component
import net.minecraft.world.entity.Entity
import net.minecraft.world.level.Level

class LocalPlayer(level: Level) : Entity(null, level) {
    @JvmField val messages = ArrayList<String>()

    /**
     * Ignores overlay and only records the text.
     */
    fun displayClientMessage(message: Component, overlay: Boolean) { messages += message.getString() }
}
