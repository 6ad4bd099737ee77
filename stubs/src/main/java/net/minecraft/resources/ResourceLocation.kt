// Stand-in for Minecraft: a namespaced id.
package net.minecraft.resources

/**
 * Unlike Minecraft's, accepts any characters.
 */
data class ResourceLocation(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"

    companion object {
        @JvmStatic fun fromNamespaceAndPath(namespace: String, path: String) = ResourceLocation(namespace, path)
    }
}
