// Stand-in for Minecraft: a button; builder() gives the button itself.
package net.minecraft.client.gui.components

import net.minecraft.network.chat.Component

class Button private constructor(var message: Component, private val onPress: OnPress) {
    fun bounds(x: Int, y: Int, width: Int, height: Int) = this
    fun build() = this
    fun onPress() = onPress.onPress(this)

    fun interface OnPress {
        fun onPress(button: Button)
    }

    companion object {
        /**
         * Gives the Button itself; Minecraft returns a Button.Builder.
         */
        @JvmStatic fun builder(message: Component, onPress: OnPress) = Button(message, onPress)
    }
}
