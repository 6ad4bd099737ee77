// Stand-in for Minecraft: a sound by id.
package net.minecraft.sounds

import net.minecraft.resources.ResourceLocation

data class SoundEvent(val location: ResourceLocation) {
    companion object {
        @JvmStatic fun createVariableRangeEvent(location: ResourceLocation) = SoundEvent(location)
    }
}
