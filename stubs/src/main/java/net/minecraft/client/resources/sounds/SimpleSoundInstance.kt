// Stand-in for Minecraft: a sound to play.
package net.minecraft.client.resources.sounds

import net.minecraft.sounds.SoundEvent

/**
 * Pitch is dropped here, unlike Minecraft, which keeps it.
 */
class SimpleSoundInstance(val sound: SoundEvent, pitch: Float) {
    companion object {
        @JvmStatic fun forUI(sound: SoundEvent, pitch: Float) = SimpleSoundInstance(sound, pitch)
    }
}
