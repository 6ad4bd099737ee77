// Stand-in for Minecraft: block positions and registries of values by id.
package net.minecraft.core

import net.minecraft.resources.ResourceLocation

/**
 * Registry.register overwrites a duplicate id, where Minecraft's throws.
 */
data class BlockPos(val x: Int, val y: Int, val z: Int)

class Registry<T> {
    private val values = HashMap<ResourceLocation, T>()

    fun containsKey(id: ResourceLocation) = id in values
    fun getValue(id: ResourceLocation) = values[id]
    fun getKey(value: T) = values.entries.firstOrNull { it.value === value }?.key

    companion object {
        @JvmStatic fun <T, V : T> register(registry: Registry<T>, id: ResourceLocation, value: V): V = value.also { registry.values[id] = it }
    }
}
