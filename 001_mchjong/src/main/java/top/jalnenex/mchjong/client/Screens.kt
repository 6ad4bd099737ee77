/*
 * Screens for the box, table and point stick menus, plus a personal settings page. Each one reads
 * client stores (TileFacePresets, ClientYakuSets, RiichiStickPresets) while it draws, so what it
 * shows follows the latest payload or tick without a refresh. MahjongScreen fixes the layout for
 * the menu screens. The settings page is the only one that writes state: it changes
 * TileFacePresets.picked, which the renderers read.
 */
package top.jalnenex.mchjong.client

import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.Button
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import top.jalnenex.mchjong.compat.patchouli.ManualClient
import top.jalnenex.mchjong.world.MahjongMenu

/** A menu screen that draws its title, then the lines of client state it shows. */
abstract class MahjongScreen(menu: MahjongMenu, inventory: Inventory, title: Component) : AbstractContainerScreen<MahjongMenu>(menu, inventory, title) {
    abstract fun lines(): List<String>

    override fun render(graphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        graphics.drawString(font, title.getString(), 8, 6, 0x404040)
        super.render(graphics, mouseX, mouseY, partialTick)
        // The lines are drawn after super.render, so they sit on top of the container screen. Line
        // i is at y = 20 + 10 * i; the third line, for example, is at y 40.
        lines().forEachIndexed { i, line -> graphics.drawString(font, line, 8, 20 + 10 * i, 0x404040) }
    }
}

class MahjongBoxScreen(menu: MahjongMenu, inventory: Inventory, title: Component) : MahjongScreen(menu, inventory, title) {
    override fun lines() = listOf("Tile faces: ${TileFacePresets.picked}")
}

/** Lists the yaku sets in play; its help button asks for the manual. */
class MahjongTableScreen(menu: MahjongMenu, inventory: Inventory, title: Component) : MahjongScreen(menu, inventory, title) {
    override fun init() {
        // The button only sets ManualClient's flag, and the manual opens on the next tick. It is a
        // 20-pixel square, 8 pixels in from the right edge.
        addRenderableWidget(Button.builder(Component.literal("?")) { ManualClient.open() }.bounds(width - 28, 8, 20, 20).build())
    }

    override fun lines() = ClientYakuSets.sets
}

class PointStickScreen(menu: MahjongMenu, inventory: Inventory, title: Component) : MahjongScreen(menu, inventory, title) {
    override fun lines() = listOf("Sticks: ${RiichiStickPresets.appearance}")
}

/** The player's own settings: its one button steps through the tile face presets the client has. */
class PersonalSettingsScreen(private val parent: Screen) : Screen(Component.literal("Mahjong settings")) {
    private fun label() = Component.literal("Tile faces: ${TileFacePresets.picked}")

    override fun init() {
        addRenderableWidget(Button.builder(label()) { button ->
            val presets = TileFacePresets.presets.toList()
            // Steps to the preset after the picked one and wraps around: with [classic, bamboo,
            // jade] and jade picked, (2 + 1) % 3 = 0 gives classic. If picked is not in the list,
            // indexOf gives -1 and the first preset is chosen. With no presets, nothing changes.
            if (presets.isNotEmpty()) TileFacePresets.picked = presets[(presets.indexOf(TileFacePresets.picked) + 1) % presets.size]
            // The button text was fixed when the button was built, so it has to be rebuilt to show
            // the new pick.
            button.message = label()
        }.bounds(width / 2 - 100, 40, 200, 20).build())
    }

    override fun render(graphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        graphics.drawString(font, title.getString(), width / 2, 15, -1)
        super.render(graphics, mouseX, mouseY, partialTick)
    }

    /**
     * Goes back to the screen that opened this one instead of closing every screen.
     */
    override fun onClose() = minecraft!!.setScreen(parent)
}
