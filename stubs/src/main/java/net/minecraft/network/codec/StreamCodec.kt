// Stand-in for Minecraft: reads a value from a buffer and writes it back.
package net.minecraft.network.codec

import java.util.function.BiConsumer
import java.util.function.Function

interface StreamCodec<B, V> {
    fun decode(buffer: B): V
    fun encode(buffer: B, value: V)

    companion object {
        @JvmStatic fun <B, V> ofMember(encoder: BiConsumer<V, B>, decoder: Function<B, V>): StreamCodec<B, V> = object : StreamCodec<B, V> {
            override fun decode(buffer: B): V = decoder.apply(buffer)
            override fun encode(buffer: B, value: V) = encoder.accept(value, buffer)
        }
    }
}
