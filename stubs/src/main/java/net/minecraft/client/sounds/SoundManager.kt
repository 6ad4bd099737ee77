// Stand-in for Minecraft: the sound device, which keeps what plays.
package net.minecraft.client.sounds

import net.minecraft.client.resources.sounds.SimpleSoundInstance

class SoundManager {
    @JvmField val playing = ArrayList<SimpleSoundInstance>()

    /**
     * Only records the sound; Minecraft's plays it.
     */
    fun play(sound: SimpleSoundInstance) { playing += sound }
    fun stop() = playing.clear()
}
