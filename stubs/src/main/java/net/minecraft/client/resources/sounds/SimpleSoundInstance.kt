// Stand-in for Minecraft: a sound to play.
package net.minecraft.client.resources.sounds

import net.minecraft.sounds.SoundEvent

data class SimpleSoundInstance(val sound: SoundEvent, val pitch: Float) {
    companion object {
        @JvmStatic fun forUI(sound: SoundEvent, pitch: Float) = SimpleSoundInstance(sound, pitch)
    }
}
