// Stand-in for Minecraft: a text shown to the player.
package net.minecraft.network.chat

fun interface Component {
    fun getString(): String

    companion object {
        @JvmStatic fun literal(text: String) = Component { text }
    }
}
