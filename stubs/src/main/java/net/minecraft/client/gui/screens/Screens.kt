// Stand-in for Minecraft: screens, and the screen of each menu type.
package net.minecraft.client.gui.screens

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.Font
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.Button
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.inventory.AbstractContainerMenu
import net.minecraft.world.inventory.MenuType

open class Screen protected constructor(@JvmField protected val title: Component) {
    @JvmField protected var minecraft: Minecraft? = null
    @JvmField protected var font: Font? = null
    /**
     * Stays 320 here; Minecraft sets width from the window in init.
     */
    @JvmField var width = 320
    private val children = ArrayList<Button>()

    fun init(minecraft: Minecraft) {
        this.minecraft = minecraft
        font = minecraft.font
        children.clear()
        init()
    }

    protected open fun init() {}
    protected fun <T : Button> addRenderableWidget(widget: T) = widget.also { children += it }
    fun children(): List<Button> = children
    open fun render(graphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) =
        children.forEach { graphics.drawString(font, "[" + it.message.getString() + "]", 0, 0, -1) }
    open fun onClose() = minecraft!!.setScreen(null)
}

object MenuScreens {
    private val screens = HashMap<MenuType<*>, ScreenConstructor<*, *>>()

    @JvmStatic fun <M : AbstractContainerMenu, U : Screen> register(type: MenuType<out M>, constructor: ScreenConstructor<M, U>) { screens[type] = constructor }

    /** Opens the screen of a menu the server opened. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun <T : AbstractContainerMenu> create(type: MenuType<T>, minecraft: Minecraft, containerId: Int, title: Component) {
        val inventory = Inventory()
        // Unlike Minecraft, an unregistered type throws rather than logging a warning, and the
        // menu gets a new Inventory, not the player's.
        minecraft.setScreen((screens[type] as ScreenConstructor<T, *>).create(type.create(containerId, inventory), inventory, title))
    }

    fun interface ScreenConstructor<T : AbstractContainerMenu, U : Screen> {
        fun create(menu: T, inventory: Inventory, title: Component): U
    }
}
