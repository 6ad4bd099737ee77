/*
 * Drives the mod's client code from start to finish. start runs the main and client entrypoints
 * that fabric.mod.json names, then places four tables and a stool. Helpers deliver payloads, tick
 * the client and record what the renderers and screens draw. main prints a walkthrough of these
 * paths, and ClientTest asserts them. The client stores are singletons, so each step sees whatever
 * earlier ones left behind, such as the picked preset.
 */
package top.jalnenex.mchjong

import com.github.tartaricacid.touhoulittlemaid.api.MaidMounts
import com.google.gson.JsonParser
import com.mojang.blaze3d.vertex.*
import com.terraformersmc.modmenu.api.ModMenuApi
import net.fabricmc.api.*
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.deliver
import net.fabricmc.fabric.api.resource.v1.ResourceLoader
import net.minecraft.client.Camera
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.screens.MenuScreens
import net.minecraft.client.renderer.GameRenderer
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers
import net.minecraft.client.renderer.entity.EntityRenderers
import net.minecraft.client.renderer.special.SpecialModelRenderers
import net.minecraft.core.*
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.PackType
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.world.inventory.MenuType
import net.minecraft.world.item.Item
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import top.jalnenex.mchjong.client.*
import top.jalnenex.mchjong.fabric.mixin.SpecialModelRenderersAccessor
import top.jalnenex.mchjong.mixin.GameRendererAccessor
import top.jalnenex.mchjong.network.*
import top.jalnenex.mchjong.platform.ItemRegistry
import top.jalnenex.mchjong.world.*
import vazkii.patchouli.api.PatchouliAPI

// The start on the stand-in host, which plays the game and the server around the mod.
val client = Minecraft.instance
/**
 * The tables stand three blocks apart at x 0, 3, 6 and 9; index i here is the i that tiles(i)
 * counts.
 */
val tables = (0..3).map { BlockPos(3 * it, 64, 0) }
val stool = BlockPos(1, 64, 1)

/** The entrypoint of a kind that fabric.mod.json names, made as the loader makes it. */
fun entrypoint(kind: String): Any = Class.forName(JsonParser.parseReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json")!!.reader())
    .asJsonObject["entrypoints"].asJsonObject[kind].asJsonArray[0].asString).getDeclaredConstructor().newInstance()

/** Starts the mod beside the given mods, with four tables and a stool placed. */
fun start(mods: String) {
    // This is set before the entrypoints run, so initialisation sees the comma-separated list of
    // other mods; an empty string lists none.
    System.setProperty("fabric.mods", mods)
    (entrypoint("main") as ModInitializer).onInitialize()
    (entrypoint("client") as ClientModInitializer).onInitializeClient()
    (tables.map(TABLE_ENTITY::create) + STOOL_ENTITY.create(stool)).forEach(client.level::setBlockEntity)
}

/**
 * Reloading only adds names to the incoming store, so a tick is needed afterwards before
 * TileFacePresets.presets shows them.
 */
fun reload() = ResourceLoader.get(PackType.CLIENT_RESOURCES).reload(ResourceManager())

/** How many squares a renderer draws of each texture. */
fun draw(render: (MultiBufferSource) -> Unit) = ArrayList<String>().also { drawn ->
    val vertices = object : VertexConsumer { override fun addVertex(x: Float, y: Float, z: Float) = this }
    // Each getBuffer call records the texture path of the render type and returns a consumer that
    // ignores vertices. A table with three tiles, for example, gives {textures/tile/<picked>.png:
    // 3}.
    render { drawn += it.texture.path; vertices }
}.groupingBy { it }.eachCount()

fun drawTable(pos: BlockPos) = draw { BlockEntityRenderers.create(TABLE_ENTITY).render(client.level.getBlockEntity(pos) as MahjongTableBlockEntity, 0f, PoseStack(), it, 0, 0) }

fun drawItem() = draw { SpecialModelRenderers.create(MahjongItemRenderer.TYPE).render(PoseStack(), it, 0, 0) }

/**
 * Builds the menu's screen with container id 1 and the menu's registry id as its title.
 */
fun open(menu: MenuType<*>) = MenuScreens.create(menu, client, 1, Component.literal(BuiltInRegistries.MENU.getKey(menu).toString()))

fun drawStool() = draw { BlockEntityRenderers.create(STOOL_ENTITY).render(client.level.getBlockEntity(stool)!!, 0f, PoseStack(), it, 0, 0) }

fun drawSeat(seat: SeatEntity) = draw { EntityRenderers.create(SEAT_ENTITY).render(seat, 0f, 0f, PoseStack(), it, 0) }

/**
 * The current screen is passed as the parent, so closing the settings page returns to it.
 */
fun openSettings() = client.setScreen((entrypoint("modmenu") as ModMenuApi).getModConfigScreenFactory().create(client.screen!!))

/** What the open screen draws. */
fun shown() = GuiGraphics().also { client.screen!!.render(it, 0, 0, 0f) }.lines

fun pressHelp() {
    open(TABLE_MENU)
    // The help button is the table screen's only child. The tick that follows is needed because
    // ManualClient acts on the tick after it is asked.
    client.screen!!.children()[0].onPress()
    client.tick()
}

fun main() {
    start("")
    // Registers a stick so that key lookup and a missing mchjong id can both be printed.
    val stick = Registry.register(BuiltInRegistries.ITEM, ResourceLocation("minecraft", "stick"), Item())
    println("items: ${ItemRegistry.getKey(stick)} ${ItemRegistry.containsKey(ItemRegistry.getKey(stick))}, mchjong:none ${ItemRegistry.get(id("none"))}")
    reload()
    client.tick()
    println("reloaded: tile faces ${TileFacePresets.presets}, rule help ${RuleHelp.lines}")
    // One payload of each kind except the replay; tables 0 to 3 get 14, 4, 1 and 17 tiles.
    listOf(RiichiViewPayload(tables[0], (0..13).toList(), "riichi"), McrViewPayload(tables[1], (0..3).toList()), SichuanViewPayload(tables[2], listOf(8)),
        TaiwanViewPayload(tables[3], (0..16).toList()), YakuSetsPayload(listOf("Standard", "Local")), VoiceAppearancePayload("kansai"),
        PresetBundlePayload(listOf("jade")), StickAppearancePayload("gold")).forEach(::deliver)
    // This tick plays the queued riichi call in the kansai voice and merges jade into the presets.
    client.tick()
    tables.forEach { println("view sent: table $it draws ${drawTable(it)}") }
    println("voice and riichi call sent: played ${client.soundManager.playing.map { it.sound.location }}; preset sent: ${TileFacePresets.presets}")
    for (menu in listOf(BOX_MENU, TABLE_MENU, STICK_MENU)) println("${open(menu).let { client.screen!!.javaClass.simpleName }} shows ${shown()}")
    deliver(ReplayPayload(tables[1], listOf(listOf(5), listOf(5, 6))))
    // The first tick shows [5] on table 1, and the second shows [5, 6] and ends the replay.
    repeat(2) { client.tick(); println("replay, tick ${it + 1}: table ${tables[1]} draws ${drawTable(tables[1])}") }
    val seat = SEAT_ENTITY.create(client.level).apply { yRot = 90f }
    client.player.startRiding(seat)
    // The seat's yaw is 90, so after this tick the player faces 90 as well.
    client.tick()
    println("seated: player turned to ${client.player.yRot}; seat draws ${drawSeat(seat)}")
    println("stool draws ${drawStool()}")
    open(BOX_MENU)
    openSettings()
    client.screen!!.children()[0].onPress()
    println("Mod Menu page, button pressed: ${shown()}")
    client.screen!!.onClose()
    println("closed, back to ${shown()[0]}; an item draws ${drawItem()}")
    pressHelp()
    println("help, no Patchouli: chat ${client.player.messages}; maids may sit: ${MaidMounts.canMount(SEAT_ENTITY)}")
    client.stop()
    println("stopped: playing ${client.soundManager.playing}")
    // Starts again with Patchouli and the maid mod listed, so help opens the book and maids may
    // mount the seat.
    start("patchouli,touhou_little_maid")
    pressHelp()
    println("started with Patchouli and maids; help opens ${PatchouliAPI.openBook}; maids may sit: ${MaidMounts.canMount(SEAT_ENTITY)}")
}

class ClientTest {
    companion object {
        /**
         * Runs once before the tests: start with no other mods, reload, and a tick to take in the
         * presets.
         */
        init {
            start("")
            reload()
            client.tick()
        }
    }

    /**
     * One square is drawn per tile, so the count of squares is the number of tiles in the table's
     * view.
     */
    private fun tiles(table: Int) = drawTable(tables[table]).values.sum()

    @Test
    fun clientStartAppliesMixinsAndBindsScreensAndRenderers() {
        // The item renderer's codec must be found under TYPE in the game's id mapper.
        assertSame(MahjongItemRenderer.MAP_CODEC, SpecialModelRenderersAccessor.`mchjong$idMapper`()[MahjongItemRenderer.TYPE])
        assertEquals(80.0, (GameRenderer().apply { fovSetting = 80.0 } as GameRendererAccessor).`mchjong$getFov`(Camera(), 1f, true))
        for ((menu, screen) in listOf(BOX_MENU to MahjongBoxScreen::class, TABLE_MENU to MahjongTableScreen::class, STICK_MENU to PointStickScreen::class)) {
            open(menu)
            assertEquals(screen, client.screen!!::class)
        }
        // The stool, the seat and the item each draw exactly one texture.
        assertEquals(listOf(1, 1, 1), listOf(drawStool(), drawSeat(SEAT_ENTITY.create(client.level)), drawItem()).map { it.size })
    }

    @Test
    fun pushesReachTheirTableAndOneStore() {
        deliver(McrViewPayload(tables[1], listOf(4, 5, 6)))
        // Nothing stands at 9, 9, 9 (tables[3] is at 9, 64, 0), so this view is dropped and no
        // table changes.
        deliver(TaiwanViewPayload(BlockPos(9, 9, 9), listOf(1)))
        deliver(PresetBundlePayload(listOf("jade")))
        client.tick()
        assertEquals(listOf(0, 3, 0, 0), tables.indices.map(::tiles))
        reload()
        client.tick()
        // The set keeps each name once, so the reloaded resource presets plus the bundled jade
        // give exactly three.
        assertEquals(setOf("classic", "bamboo", "jade"), TileFacePresets.presets)
    }

    @Test
    fun reloadReplayManualAndMaidSeatsFollowWhatIsLoaded() {
        // The help text comes from the resource file, which has two lines.
        assertEquals(2, RuleHelp.lines.size)
        deliver(ReplayPayload(tables[2], listOf(listOf(1), listOf(1, 2))))
        client.tick()
        // The first step of the replay holds one tile, and the second step, shown on the next
        // tick, holds two.
        assertEquals(1, tiles(2))
        client.tick()
        assertEquals(2, tiles(2))
        pressHelp()
        // Without Patchouli, the rule help goes to chat line for line.
        assertEquals(RuleHelp.lines, client.player.messages)
        assertFalse(MaidMounts.canMount(SEAT_ENTITY))
        client.stop()
        start("patchouli,touhou_little_maid")
        pressHelp()
        assertEquals(id("manual"), PatchouliAPI.openBook)
        assertTrue(MaidMounts.canMount(SEAT_ENTITY))
    }

    @Test
    fun settingsPagePicksThePresetTheRenderersUse() {
        open(BOX_MENU)
        val parent = client.screen
        openSettings()
        val before = TileFacePresets.picked
        client.screen!!.children()[0].onPress()
        // With more than one preset, pressing the button always moves picked to a different name.
        assertNotEquals(before, TileFacePresets.picked)
        // The item now draws with the texture of the newly picked preset.
        assertEquals(mapOf("textures/tile/${TileFacePresets.picked}.png" to 1), drawItem())
        client.screen!!.onClose()
        // Closing the page returns to the box screen that was open before it.
        assertSame(parent, client.screen)
    }
}
