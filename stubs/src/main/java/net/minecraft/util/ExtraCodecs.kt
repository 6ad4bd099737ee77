// Stand-in for Minecraft: an id mapper that takes its entries late.
package net.minecraft.util

class ExtraCodecs {
    class LateBoundIdMapper<I, V> {
        private val values = HashMap<I, V>()

        fun put(id: I, value: V) = apply { values[id] = value }
        fun getValue(id: I) = values[id]
    }
}
