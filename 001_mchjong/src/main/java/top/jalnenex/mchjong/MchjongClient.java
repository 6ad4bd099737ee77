/*
 * Sets up the client side of the mahjong mod once at startup. It turns on optional integrations
 * only when their mods are loaded, binds renderers and menu screens to the content types in
 * MahjongContent, and hooks a resource reload that refreshes tile face presets and rule help. It
 * also runs several client subsystems after each tick and releases audio when the client stops.
 * Each network receiver moves from the network thread onto the client main thread before passing
 * the payload to its handler, so handlers may touch client state.
 */
package top.jalnenex.mchjong;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

import top.jalnenex.mchjong.client.ClientMcrNetworking;
import top.jalnenex.mchjong.client.ClientReplays;
import top.jalnenex.mchjong.client.ClientRiichiNetworking;
import top.jalnenex.mchjong.client.ClientSichuanNetworking;
import top.jalnenex.mchjong.client.ClientTaiwanNetworking;
import top.jalnenex.mchjong.client.ClientYakuSets;
import top.jalnenex.mchjong.client.FurnitureRenderer;
import top.jalnenex.mchjong.client.MahjongBoxScreen;
import top.jalnenex.mchjong.client.MahjongItemRenderer;
import top.jalnenex.mchjong.client.MahjongTableRenderer;
import top.jalnenex.mchjong.client.MahjongTableScreen;
import top.jalnenex.mchjong.client.PointStickScreen;
import top.jalnenex.mchjong.client.RiichiAudio;
import top.jalnenex.mchjong.client.RiichiStickPresets;
import top.jalnenex.mchjong.client.RuleHelp;
import top.jalnenex.mchjong.client.SeatRenderer;
import top.jalnenex.mchjong.client.SeatedCamera;
import top.jalnenex.mchjong.client.TileFacePresets;
import top.jalnenex.mchjong.client.VoicePresets;
import top.jalnenex.mchjong.compat.maid.client.MaidSeatMounts;
import top.jalnenex.mchjong.compat.patchouli.ManualClient;
import top.jalnenex.mchjong.fabric.mixin.SpecialModelRenderersAccessor;
import top.jalnenex.mchjong.network.McrViewPayload;
import top.jalnenex.mchjong.network.PresetBundlePayload;
import top.jalnenex.mchjong.network.ReplayPayload;
import top.jalnenex.mchjong.network.RiichiViewPayload;
import top.jalnenex.mchjong.network.SichuanViewPayload;
import top.jalnenex.mchjong.network.StickAppearancePayload;
import top.jalnenex.mchjong.network.TaiwanViewPayload;
import top.jalnenex.mchjong.network.VoiceAppearancePayload;
import top.jalnenex.mchjong.network.YakuSetsPayload;
import top.jalnenex.mchjong.world.MahjongContent;

/** 客户端入口：注册物品渲染器、菜单界面、方块实体/实体渲染器、客户端 tick 与网络接收器。 */
public final class MchjongClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// The Patchouli check runs only once, here. The tick lambda captures the result, and
		// ManualClient receives it as an argument on every tick instead of querying the loader
		// again.
		boolean patchouli = FabricLoader.getInstance().isModLoaded("patchouli");
		// MaidSeatMounts.register runs only when touhou_little_maid is present. Without that mod,
		// no maid seat mounts are set up.
		if (FabricLoader.getInstance().isModLoaded("touhou_little_maid")) MaidSeatMounts.register();
		// 让 special 渲染器按 id 查到我们注册的类型
		SpecialModelRenderersAccessor.mchjong$idMapper().put(MahjongItemRenderer.TYPE, MahjongItemRenderer.MAP_CODEC);
		// 资源重载时重新读取牌面预设与规则说明
		ResourceLoader.get(PackType.CLIENT_RESOURCES).registerReloadListener(MahjongContent.id("tile_face_presets"),
				(ResourceManagerReloadListener) resources -> { TileFacePresets.reload(resources); RuleHelp.reload(resources); });
		// Each menu type maps to a screen constructor, so a menu the server opens gets built as
		// its matching screen on the client.
		MenuScreens.register(MahjongContent.BOX_MENU, MahjongBoxScreen::new);
		MenuScreens.register(MahjongContent.TABLE_MENU, MahjongTableScreen::new);
		MenuScreens.register(MahjongContent.STICK_MENU, PointStickScreen::new);
		// These run after every client tick, in this fixed order: manual, audio, seated camera,
		// replays, tile face presets.
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			ManualClient.tick(patchouli);
			RiichiAudio.tick();
			SeatedCamera.tick();
			ClientReplays.tick();
			TileFacePresets.tick();
		});
		// 客户端关闭前释放音频
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> RiichiAudio.close());
		// Constructor references act as renderer factories, so the game builds each renderer
		// itself when it needs one.
		BlockEntityRenderers.register(MahjongContent.TABLE_ENTITY, MahjongTableRenderer::new);
		BlockEntityRenderers.register(MahjongContent.STOOL_ENTITY, FurnitureRenderer::new);
		EntityRenderers.register(MahjongContent.SEAT_ENTITY, SeatRenderer::new);
		// 服务端推送 → 切到客户端主线程交给对应的处理方
		ClientPlayNetworking.registerGlobalReceiver(RiichiViewPayload.TYPE, (payload, context) ->
				context.client().execute(() -> ClientRiichiNetworking.receive(payload)));
		// The remaining receivers follow the same pattern. The call to execute queues the handler
		// on the client thread instead of running it where the packet arrived.
		ClientPlayNetworking.registerGlobalReceiver(YakuSetsPayload.TYPE, (payload, context) ->
				context.client().execute(() -> ClientYakuSets.receive(payload)));
		ClientPlayNetworking.registerGlobalReceiver(McrViewPayload.TYPE, (payload, context) ->
				context.client().execute(() -> ClientMcrNetworking.receive(payload)));
		ClientPlayNetworking.registerGlobalReceiver(SichuanViewPayload.TYPE, (payload, context) ->
				context.client().execute(() -> ClientSichuanNetworking.receive(payload)));
		ClientPlayNetworking.registerGlobalReceiver(TaiwanViewPayload.TYPE, (payload, context) ->
				context.client().execute(() -> ClientTaiwanNetworking.receive(payload)));
		ClientPlayNetworking.registerGlobalReceiver(VoiceAppearancePayload.TYPE, (payload, context) ->
				context.client().execute(() -> VoicePresets.receive(payload)));
		// Replay payloads go to ClientReplays, the same class that is ticked each frame above.
		ClientPlayNetworking.registerGlobalReceiver(ReplayPayload.TYPE, (payload, context) ->
				context.client().execute(() -> ClientReplays.receive(payload)));
		// Preset bundles go to TileFacePresets, which is also refreshed on resource reload and
		// ticked each frame.
		ClientPlayNetworking.registerGlobalReceiver(PresetBundlePayload.TYPE, (payload, context) ->
				context.client().execute(() -> TileFacePresets.receive(payload)));
		ClientPlayNetworking.registerGlobalReceiver(StickAppearancePayload.TYPE, (payload, context) ->
				context.client().execute(() -> RiichiStickPresets.receive(payload)));
	}
}
