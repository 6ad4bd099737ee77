// Stand-in for Minecraft: the font, and what a screen draws, kept as its lines of text.
package net.minecraft.client.gui

class Font

class GuiGraphics {
    @JvmField val lines = ArrayList<String>()

    fun drawString(font: Font?, text: String, x: Int, y: Int, color: Int) { lines += text }
}
