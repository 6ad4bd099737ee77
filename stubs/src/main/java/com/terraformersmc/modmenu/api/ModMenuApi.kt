// Stand-in for Mod Menu: the entrypoint a mod gives it, and the factory of a mod's config screen over its parent.
package com.terraformersmc.modmenu.api

import net.minecraft.client.gui.screens.Screen

interface ModMenuApi {
    fun getModConfigScreenFactory(): ConfigScreenFactory<*>
}

fun interface ConfigScreenFactory<S : Screen> {
    fun create(parent: Screen): S
}
