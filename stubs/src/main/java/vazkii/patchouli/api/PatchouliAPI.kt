// Stand-in for Patchouli: opens a book, which here is only noted.
package vazkii.patchouli.api

import net.minecraft.resources.ResourceLocation

object PatchouliAPI {
    @JvmField var openBook: ResourceLocation? = null

    @JvmStatic fun get() = this
    fun openBookGUI(book: ResourceLocation) { openBook = book }
}
