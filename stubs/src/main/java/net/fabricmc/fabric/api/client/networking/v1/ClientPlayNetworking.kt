// Stand-in for Fabric API: client play networking; deliver() is the host's network.
package net.fabricmc.fabric.api.client.networking.v1

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.minecraft.client.Minecraft
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation

object ClientPlayNetworking {
    private val handlers = HashMap<ResourceLocation, PlayPayloadHandler<*>>()

    @JvmStatic fun <T : CustomPacketPayload> registerGlobalReceiver(type: CustomPacketPayload.Type<T>, handler: PlayPayloadHandler<T>): Boolean {
        requireNotNull(PayloadTypeRegistry.playS2C().codec(type.id)) { "Unregistered payload type ${type.id}" }
        return handlers.putIfAbsent(type.id, handler) == null
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun deliver(payload: CustomPacketPayload) {
        val codec = PayloadTypeRegistry.playS2C().codec(payload.type().id) as StreamCodec<FriendlyByteBuf, CustomPacketPayload>
        val buffer = FriendlyByteBuf().also { codec.encode(it, payload) }.flip()
        (handlers[payload.type().id] as PlayPayloadHandler<CustomPacketPayload>).receive(codec.decode(buffer)) { Minecraft.instance }
    }

    fun interface PlayPayloadHandler<T : CustomPacketPayload> {
        fun receive(payload: T, context: Context)
    }

    fun interface Context {
        fun client(): Minecraft
    }
}
