package top.jalnenex.mchjong

import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import top.jalnenex.mchjong.network.McrViewPayload
import top.jalnenex.mchjong.network.PresetBundlePayload
import top.jalnenex.mchjong.network.ReplayPayload
import top.jalnenex.mchjong.network.RiichiViewPayload
import top.jalnenex.mchjong.network.SichuanViewPayload
import top.jalnenex.mchjong.network.StickAppearancePayload
import top.jalnenex.mchjong.network.TaiwanViewPayload
import top.jalnenex.mchjong.network.VoiceAppearancePayload
import top.jalnenex.mchjong.network.YakuSetsPayload

/** The common entrypoint: registers the payload types the server sends, which the client's receivers need. */
class Mchjong : ModInitializer {
    override fun onInitialize() {
        val registry = PayloadTypeRegistry.playS2C()
        registry.register(RiichiViewPayload.TYPE, RiichiViewPayload.CODEC)
        registry.register(McrViewPayload.TYPE, McrViewPayload.CODEC)
        registry.register(SichuanViewPayload.TYPE, SichuanViewPayload.CODEC)
        registry.register(TaiwanViewPayload.TYPE, TaiwanViewPayload.CODEC)
        registry.register(YakuSetsPayload.TYPE, YakuSetsPayload.CODEC)
        registry.register(VoiceAppearancePayload.TYPE, VoiceAppearancePayload.CODEC)
        registry.register(ReplayPayload.TYPE, ReplayPayload.CODEC)
        registry.register(PresetBundlePayload.TYPE, PresetBundlePayload.CODEC)
        registry.register(StickAppearancePayload.TYPE, StickAppearancePayload.CODEC)
    }
}
