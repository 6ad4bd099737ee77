// Stand-in for Minecraft: a menu's screen, which draws its title.
package net.minecraft.client.gui.screens.inventory

import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.inventory.AbstractContainerMenu

abstract class AbstractContainerScreen<T : AbstractContainerMenu>(@JvmField protected val menu: T, inventory: Inventory, title: Component) : Screen(title) {
    override fun render(graphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        graphics.drawString(font, title.getString(), 8, 6, 0x404040)
        super.render(graphics, mouseX, mouseY, partialTick)
    }
}
