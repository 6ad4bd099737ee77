// Stand-in for Minecraft: the font, and the text a screen draws.
package net.minecraft.client.gui

class Font

class GuiGraphics {
    @JvmField val lines = ArrayList<String>()

    /**
     * Records only the text; font, position and colour are ignored.
     */
    fun drawString(font: Font?, text: String, x: Int, y: Int, color: Int) { lines += text }
}
