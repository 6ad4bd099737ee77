// Stand-in for Minecraft: a payload sent over a custom channel.
package net.minecraft.network.protocol.common.custom

import net.minecraft.resources.ResourceLocation

interface CustomPacketPayload {
    fun type(): Type<out CustomPacketPayload>

    data class Type<T : CustomPacketPayload>(@get:JvmName("id") val id: ResourceLocation)
}
