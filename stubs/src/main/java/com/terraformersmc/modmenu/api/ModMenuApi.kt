// Stand-in for Mod Menu: its entrypoint and config screen factory.
package com.terraformersmc.modmenu.api

import net.minecraft.client.gui.screens.Screen

interface ModMenuApi {
    /**
     * No default here; Mod Menu's default gives a factory returning null.
     */
    fun getModConfigScreenFactory(): ConfigScreenFactory<*>
}

fun interface ConfigScreenFactory<S : Screen> {
    fun create(parent: Screen): S
}
