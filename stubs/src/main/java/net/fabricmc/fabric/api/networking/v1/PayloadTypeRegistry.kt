// Stand-in for Fabric API: the play payload codecs.
package net.fabricmc.fabric.api.networking.v1

import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation

class PayloadTypeRegistry private constructor() {
    private val codecs = HashMap<ResourceLocation, StreamCodec<in FriendlyByteBuf, out CustomPacketPayload>>()

    /**
     * A repeated id replaces the codec here; Fabric throws on duplicates.
     */
    fun <T : CustomPacketPayload> register(type: CustomPacketPayload.Type<T>, codec: StreamCodec<in FriendlyByteBuf, T>) { codecs[type.id] = codec }
    fun codec(id: ResourceLocation) = codecs[id]

    companion object {
        private val PLAY_S2C = PayloadTypeRegistry()

        @JvmStatic fun playS2C() = PLAY_S2C
    }
}
