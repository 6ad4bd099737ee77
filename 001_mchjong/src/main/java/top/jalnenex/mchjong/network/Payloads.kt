/*
 * Defines the payloads the server sends to the client and registers their codecs with Fabric when
 * the mod initialises. Every payload writes itself through write, and its FriendlyByteBuf
 * constructor reads the same fields in the same order, so the two must change together. Three base
 * shapes cover most payloads: ViewPayload (a block pos and tiles as var ints), NamesPayload (a
 * list of strings) and NamePayload (one string). The riichi view adds a call, and a replay carries
 * a list of tile lists.
 */
package top.jalnenex.mchjong.network

import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.minecraft.core.BlockPos
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import top.jalnenex.mchjong.world.*

/** The common entrypoint: registers the payload types the server sends, with their codecs, which the client's receivers need. */
class PayloadTypes : ModInitializer {
    // Each payload class is paired here with its TYPE and with the constructor that reads it back.
    override fun onInitialize() = with(PayloadTypeRegistry.playS2C()) {
        register(RiichiViewPayload.TYPE, codec { RiichiViewPayload(it) })
        register(McrViewPayload.TYPE, codec { McrViewPayload(it) })
        register(SichuanViewPayload.TYPE, codec { SichuanViewPayload(it) })
        register(TaiwanViewPayload.TYPE, codec { TaiwanViewPayload(it) })
        register(YakuSetsPayload.TYPE, codec { YakuSetsPayload(it) })
        register(VoiceAppearancePayload.TYPE, codec { VoiceAppearancePayload(it) })
        register(ReplayPayload.TYPE, codec { ReplayPayload(it) })
        register(PresetBundlePayload.TYPE, codec { PresetBundlePayload(it) })
        register(StickAppearancePayload.TYPE, codec { StickAppearancePayload(it) })
    }
}

/** A payload the server sends: its type's id is its channel id, and its codec writes with write. */
abstract class Payload<P : CustomPacketPayload>(private val type: CustomPacketPayload.Type<P>) : CustomPacketPayload, MahjongPayload {
    override fun type() = type
    /**
     * The channel id is taken from the payload type, so the two always match.
     */
    override fun id() = type.id
}

/**
 * The path goes under the mod's namespace, so "replay" becomes mchjong:replay.
 */
private fun <P : CustomPacketPayload> type(path: String) = CustomPacketPayload.Type<P>(id(path))

/**
 * The encoder is the payload's own write, and the decoder is the read constructor passed in.
 */
private fun <P : MahjongPayload> codec(read: (FriendlyByteBuf) -> P) = StreamCodec.ofMember<FriendlyByteBuf, P>({ payload, buf -> payload.write(buf) }, read)

/**
 * Reads a var int count and then that many var int tiles, matching writeCollection on the writing
 * side.
 */
private fun FriendlyByteBuf.readTiles() = readList(FriendlyByteBuf::readVarInt)

/** The tiles the table at pos shows. */
abstract class ViewPayload<P : CustomPacketPayload>(type: CustomPacketPayload.Type<P>, val pos: BlockPos, val tiles: List<Int>) : Payload<P>(type) {
    // For tiles [4, 5, 6] this writes the block pos, then 3, then 4, 5 and 6 as var ints.
    override fun write(buf: FriendlyByteBuf) = buf.writeBlockPos(pos).writeCollection(tiles, FriendlyByteBuf::writeVarInt)
}

/** A riichi table's view, and the call it brings (empty for none). */
class RiichiViewPayload(pos: BlockPos, tiles: List<Int>, val call: String) : ViewPayload<RiichiViewPayload>(TYPE, pos, tiles) {
    /**
     * Reads in the order write uses: pos, tiles, then the call.
     */
    constructor(buf: FriendlyByteBuf) : this(buf.readBlockPos(), buf.readTiles(), buf.readUtf())

    override fun write(buf: FriendlyByteBuf) {
        // The base fields are written first, so the call comes after the tiles, just as the read
        // constructor expects.
        super.write(buf)
        buf.writeUtf(call)
    }

    companion object {
        @JvmField val TYPE = type<RiichiViewPayload>("riichi_view")
    }
}

/**
 * The MCR, Sichuan and Taiwan views have the same wire shape and differ only in their channel id.
 */
class McrViewPayload(pos: BlockPos, tiles: List<Int>) : ViewPayload<McrViewPayload>(TYPE, pos, tiles) {
    constructor(buf: FriendlyByteBuf) : this(buf.readBlockPos(), buf.readTiles())

    companion object {
        @JvmField val TYPE = type<McrViewPayload>("mcr_view")
    }
}

class SichuanViewPayload(pos: BlockPos, tiles: List<Int>) : ViewPayload<SichuanViewPayload>(TYPE, pos, tiles) {
    constructor(buf: FriendlyByteBuf) : this(buf.readBlockPos(), buf.readTiles())

    companion object {
        @JvmField val TYPE = type<SichuanViewPayload>("sichuan_view")
    }
}

class TaiwanViewPayload(pos: BlockPos, tiles: List<Int>) : ViewPayload<TaiwanViewPayload>(TYPE, pos, tiles) {
    constructor(buf: FriendlyByteBuf) : this(buf.readBlockPos(), buf.readTiles())

    companion object {
        @JvmField val TYPE = type<TaiwanViewPayload>("taiwan_view")
    }
}

/**
 * Writes a count followed by each name as a UTF string.
 */
abstract class NamesPayload<P : CustomPacketPayload>(type: CustomPacketPayload.Type<P>, val names: List<String>) : Payload<P>(type) {
    override fun write(buf: FriendlyByteBuf) = buf.writeCollection(names, FriendlyByteBuf::writeUtf)
}

class YakuSetsPayload(sets: List<String>) : NamesPayload<YakuSetsPayload>(TYPE, sets) {
    constructor(buf: FriendlyByteBuf) : this(buf.readList(FriendlyByteBuf::readUtf))

    companion object {
        @JvmField val TYPE = type<YakuSetsPayload>("yaku_sets")
    }
}

abstract class NamePayload<P : CustomPacketPayload>(type: CustomPacketPayload.Type<P>, val name: String) : Payload<P>(type) {
    /**
     * A single UTF string, with no count in front.
     */
    override fun write(buf: FriendlyByteBuf) { buf.writeUtf(name) }
}

class VoiceAppearancePayload(voice: String) : NamePayload<VoiceAppearancePayload>(TYPE, voice) {
    constructor(buf: FriendlyByteBuf) : this(buf.readUtf())

    companion object {
        @JvmField val TYPE = type<VoiceAppearancePayload>("voice_appearance")
    }
}

/** A recorded game to play back on the table at pos: the tiles it shows at each step. */
class ReplayPayload(val pos: BlockPos, val steps: List<List<Int>>) : Payload<ReplayPayload>(TYPE) {
    /**
     * Reads an outer count, then each step as its own count-prefixed tile list.
     */
    constructor(buf: FriendlyByteBuf) : this(buf.readBlockPos(), buf.readList { it.readTiles() })

    /**
     * After the pos, steps [[5], [5, 6]] are written as 2, then 1, 5, then 2, 5, 6.
     */
    override fun write(buf: FriendlyByteBuf) = buf.writeBlockPos(pos).writeCollection(steps) { b, step -> b.writeCollection(step, FriendlyByteBuf::writeVarInt) }

    companion object {
        @JvmField val TYPE = type<ReplayPayload>("replay")
    }
}

/**
 * These names are added to TileFacePresets' incoming store, which the next tick merges into the
 * preset set.
 */
class PresetBundlePayload(presets: List<String>) : NamesPayload<PresetBundlePayload>(TYPE, presets) {
    constructor(buf: FriendlyByteBuf) : this(buf.readList(FriendlyByteBuf::readUtf))

    companion object {
        @JvmField val TYPE = type<PresetBundlePayload>("preset_bundle")
    }
}

class StickAppearancePayload(appearance: String) : NamePayload<StickAppearancePayload>(TYPE, appearance) {
    constructor(buf: FriendlyByteBuf) : this(buf.readUtf())

    companion object {
        @JvmField val TYPE = type<StickAppearancePayload>("stick_appearance")
    }
}
