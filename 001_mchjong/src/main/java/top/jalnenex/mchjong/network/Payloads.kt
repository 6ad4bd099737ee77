package top.jalnenex.mchjong.network

import net.minecraft.core.BlockPos
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import top.jalnenex.mchjong.world.MahjongContent

/** A payload the server sends: its type's id is its channel id, and its codec writes with write. */
abstract class Payload<P : CustomPacketPayload>(private val type: CustomPacketPayload.Type<P>) : CustomPacketPayload, MahjongPayload {
    override fun type() = type
    override fun id() = type.id
}

private fun <P : CustomPacketPayload> type(path: String) = CustomPacketPayload.Type<P>(MahjongContent.id(path))

private fun <P : MahjongPayload> codec(read: (FriendlyByteBuf) -> P) = StreamCodec.ofMember<FriendlyByteBuf, P>({ payload, buf -> payload.write(buf) }, read)

private fun FriendlyByteBuf.readTiles() = readList(FriendlyByteBuf::readVarInt)

private fun FriendlyByteBuf.writeView(pos: BlockPos, tiles: List<Int>) = writeBlockPos(pos).writeCollection(tiles, FriendlyByteBuf::writeVarInt)

/** The tiles a riichi table shows, and the call it brings (empty for none). */
data class RiichiViewPayload(val pos: BlockPos, val tiles: List<Int>, val call: String) : Payload<RiichiViewPayload>(TYPE) {
    constructor(buf: FriendlyByteBuf) : this(buf.readBlockPos(), buf.readTiles(), buf.readUtf())

    override fun write(buf: FriendlyByteBuf) {
        buf.writeView(pos, tiles)
        buf.writeUtf(call)
    }

    companion object {
        @JvmField val TYPE = type<RiichiViewPayload>("riichi_view")
        @JvmField val CODEC = codec { RiichiViewPayload(it) }
    }
}

/** The tiles an MCR table shows. */
data class McrViewPayload(val pos: BlockPos, val tiles: List<Int>) : Payload<McrViewPayload>(TYPE) {
    constructor(buf: FriendlyByteBuf) : this(buf.readBlockPos(), buf.readTiles())

    override fun write(buf: FriendlyByteBuf) = buf.writeView(pos, tiles)

    companion object {
        @JvmField val TYPE = type<McrViewPayload>("mcr_view")
        @JvmField val CODEC = codec { McrViewPayload(it) }
    }
}

/** The tiles a Sichuan table shows. */
data class SichuanViewPayload(val pos: BlockPos, val tiles: List<Int>) : Payload<SichuanViewPayload>(TYPE) {
    constructor(buf: FriendlyByteBuf) : this(buf.readBlockPos(), buf.readTiles())

    override fun write(buf: FriendlyByteBuf) = buf.writeView(pos, tiles)

    companion object {
        @JvmField val TYPE = type<SichuanViewPayload>("sichuan_view")
        @JvmField val CODEC = codec { SichuanViewPayload(it) }
    }
}

/** The tiles a Taiwan table shows. */
data class TaiwanViewPayload(val pos: BlockPos, val tiles: List<Int>) : Payload<TaiwanViewPayload>(TYPE) {
    constructor(buf: FriendlyByteBuf) : this(buf.readBlockPos(), buf.readTiles())

    override fun write(buf: FriendlyByteBuf) = buf.writeView(pos, tiles)

    companion object {
        @JvmField val TYPE = type<TaiwanViewPayload>("taiwan_view")
        @JvmField val CODEC = codec { TaiwanViewPayload(it) }
    }
}

/** The names of the yaku sets the server plays with. */
data class YakuSetsPayload(val sets: List<String>) : Payload<YakuSetsPayload>(TYPE) {
    constructor(buf: FriendlyByteBuf) : this(buf.readList(FriendlyByteBuf::readUtf))

    override fun write(buf: FriendlyByteBuf) = buf.writeCollection(sets, FriendlyByteBuf::writeUtf)

    companion object {
        @JvmField val TYPE = type<YakuSetsPayload>("yaku_sets")
        @JvmField val CODEC = codec { YakuSetsPayload(it) }
    }
}

/** The voice the calls are spoken in. */
data class VoiceAppearancePayload(val voice: String) : Payload<VoiceAppearancePayload>(TYPE) {
    constructor(buf: FriendlyByteBuf) : this(buf.readUtf())

    override fun write(buf: FriendlyByteBuf) { buf.writeUtf(voice) }

    companion object {
        @JvmField val TYPE = type<VoiceAppearancePayload>("voice_appearance")
        @JvmField val CODEC = codec { VoiceAppearancePayload(it) }
    }
}

/** A recorded game to play back on the table at pos: the tiles it shows at each step. */
data class ReplayPayload(val pos: BlockPos, val steps: List<List<Int>>) : Payload<ReplayPayload>(TYPE) {
    constructor(buf: FriendlyByteBuf) : this(buf.readBlockPos(), buf.readList { it.readTiles() })

    override fun write(buf: FriendlyByteBuf) = buf.writeBlockPos(pos).writeCollection(steps) { b, step -> b.writeCollection(step, FriendlyByteBuf::writeVarInt) }

    companion object {
        @JvmField val TYPE = type<ReplayPayload>("replay")
        @JvmField val CODEC = codec { ReplayPayload(it) }
    }
}

/** Tile face presets the server offers. */
data class PresetBundlePayload(val presets: List<String>) : Payload<PresetBundlePayload>(TYPE) {
    constructor(buf: FriendlyByteBuf) : this(buf.readList(FriendlyByteBuf::readUtf))

    override fun write(buf: FriendlyByteBuf) = buf.writeCollection(presets, FriendlyByteBuf::writeUtf)

    companion object {
        @JvmField val TYPE = type<PresetBundlePayload>("preset_bundle")
        @JvmField val CODEC = codec { PresetBundlePayload(it) }
    }
}

/** How the point sticks look. */
data class StickAppearancePayload(val appearance: String) : Payload<StickAppearancePayload>(TYPE) {
    constructor(buf: FriendlyByteBuf) : this(buf.readUtf())

    override fun write(buf: FriendlyByteBuf) { buf.writeUtf(appearance) }

    companion object {
        @JvmField val TYPE = type<StickAppearancePayload>("stick_appearance")
        @JvmField val CODEC = codec { StickAppearancePayload(it) }
    }
}
