// Stand-in for Minecraft: resources on the class path, and reload listeners.
package net.minecraft.server.packs.resources

import java.net.URL
import net.minecraft.resources.ResourceLocation

/**
 * Reads only class path assets, not Minecraft's resource packs.
 */
class Resource(private val url: URL) {
    fun openAsReader() = url.openStream().bufferedReader()
}

class ResourceManager {
    fun getResource(id: ResourceLocation) = java.util.Optional.ofNullable(javaClass.classLoader.getResource("assets/${id.namespace}/${id.path}")).map(::Resource)
}

interface PreparableReloadListener

fun interface ResourceManagerReloadListener : PreparableReloadListener {
    fun onResourceManagerReload(resourceManager: ResourceManager)
}
