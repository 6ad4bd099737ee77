// Stand-in for Minecraft: the sound device; it keeps what plays until stopped.
package net.minecraft.client.sounds

import net.minecraft.client.resources.sounds.SimpleSoundInstance

class SoundManager {
    @JvmField val playing = ArrayList<SimpleSoundInstance>()

    fun play(sound: SimpleSoundInstance) { playing += sound }
    fun stop() = playing.clear()
}
