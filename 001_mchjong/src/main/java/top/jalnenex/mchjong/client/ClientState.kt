package top.jalnenex.mchjong.client

import net.minecraft.client.Minecraft
import net.minecraft.client.resources.sounds.SimpleSoundInstance
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.sounds.SoundEvent
import top.jalnenex.mchjong.network.*
import top.jalnenex.mchjong.world.*

// Each view receiver hands its view to the table at its position, which the table renderer draws.
object ClientRiichiNetworking {
    @JvmStatic fun receive(payload: RiichiViewPayload) {
        MahjongTableBlockEntity.show(payload)
        // Only riichi views carry a call. An empty call means none, so nothing is queued.
        if (payload.call.isNotEmpty()) RiichiAudio.queue(payload.call)
    }
}

object ClientMcrNetworking {
    /**
     * MCR, Sichuan and Taiwan views carry tiles only, so no sound is played for them.
     */
    @JvmStatic fun receive(payload: McrViewPayload) = MahjongTableBlockEntity.show(payload)
}

object ClientSichuanNetworking {
    @JvmStatic fun receive(payload: SichuanViewPayload) = MahjongTableBlockEntity.show(payload)
}

object ClientTaiwanNetworking {
    @JvmStatic fun receive(payload: TaiwanViewPayload) = MahjongTableBlockEntity.show(payload)
}

/** The yaku sets the server plays with, which the table screen lists. */
object ClientYakuSets {
    var sets = listOf<String>()

    /**
     * The list is replaced whole, not merged, so the last payload wins.
     */
    @JvmStatic fun receive(payload: YakuSetsPayload) { sets = payload.names }
}

/** The voice RiichiAudio speaks the calls in. */
object VoicePresets {
    var voice = "default"

    @JvmStatic fun receive(payload: VoiceAppearancePayload) { voice = payload.name }
}

/** How the point sticks look, which the point stick screen shows. */
object RiichiStickPresets {
    var appearance = "classic"

    @JvmStatic fun receive(payload: StickAppearancePayload) { appearance = payload.name }
}

/** The replay being played: each tick shows its next step on its table. */
object ClientReplays {
    private var replay: ReplayPayload? = null
    private var step = 0

    /**
     * A new replay replaces any replay that is playing, and it starts again from its first step.
     */
    @JvmStatic fun receive(payload: ReplayPayload) {
        replay = payload
        step = 0
    }

    @JvmStatic fun tick() {
        val playing = replay ?: return
        // The step is read and then advanced, so a replay of two steps shows step 0 on the first
        // tick and step 1 on the second. A replay with no steps shows nothing.
        playing.steps.getOrNull(step++)?.let { MahjongTableBlockEntity.show(playing.pos, it) }
        // The replay is cleared once its last step has been shown, so a replay of N steps lasts
        // exactly N ticks.
        if (step >= playing.steps.size) replay = null
    }
}

/** The lines of one of the mod's resource files; none when it is missing. */
private fun lines(resources: ResourceManager, path: String): List<String> =
    resources.getResource(id(path)).map { it.openAsReader().use { reader -> reader.readLines() } }.orElse(listOf())

/**
 * The tile face presets: the resource reload and the server's bundles bring names to one store,
 * which the next tick takes in; the renderers draw with the one picked.
 */
object TileFacePresets {
    // Names from the reload and from bundles wait here until the next tick, so the set is only
    // changed by tick.
    private val arrived = ArrayList<String>()
    val presets = LinkedHashSet<String>()
    var picked = ""

    @JvmStatic fun reload(resources: ResourceManager) { arrived += lines(resources, "tile_face_presets.txt") }

    @JvmStatic fun receive(payload: PresetBundlePayload) { arrived += payload.names }

    @JvmStatic fun tick() {
        // The set drops names it already holds and keeps the order in which names first arrived.
        presets += arrived
        arrived.clear()
        // If the pick is unset, or is no longer among the presets, it falls back to the first
        // preset.
        if (picked !in presets) picked = presets.firstOrNull() ?: ""
    }

    fun texture() = id("textures/tile/$picked.png")
}

/** The rule help the manual shows when Patchouli is not loaded. */
object RuleHelp {
    var lines = listOf<String>()

    @JvmStatic fun reload(resources: ResourceManager) { lines = lines(resources, "rule_help.txt") }
}

/** Plays the calls that riichi views queue, one a tick, in the voice VoicePresets holds. */
object RiichiAudio {
    private val calls = ArrayDeque<String>()

    fun queue(call: String) { calls += call }

    @JvmStatic fun tick() {
        // Only one call is played per tick, so calls queued in the same tick play one after
        // another, in order.
        val call = calls.removeFirstOrNull() ?: return
        // For example, voice "kansai" and call "riichi" build the sound id
        // mchjong:voice.kansai.riichi.
        val sound = SoundEvent.createVariableRangeEvent(id("voice.${VoicePresets.voice}.$call"))
        Minecraft.instance.soundManager.play(SimpleSoundInstance.forUI(sound, 1f))
    }

    /**
     * Queued calls are dropped before all sound is stopped, so no call that is still waiting plays
     * afterwards.
     */
    @JvmStatic fun close() {
        calls.clear()
        Minecraft.instance.soundManager.stop()
    }
}

/** While the player sits on a seat, the camera turns with the seat. */
object SeatedCamera {
    @JvmStatic fun tick() {
        // The seat's yaw is copied every tick, but only while the vehicle is a SeatEntity.
        val player = Minecraft.instance.player
        (player.vehicle as? SeatEntity)?.let { player.yRot = it.yRot }
    }
}
