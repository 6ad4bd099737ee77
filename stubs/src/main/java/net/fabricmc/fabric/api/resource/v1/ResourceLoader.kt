// Stand-in for Fabric API: the resource loader; reload() is the host's.
package net.fabricmc.fabric.api.resource.v1

import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.PackType
import net.minecraft.server.packs.resources.PreparableReloadListener
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.server.packs.resources.ResourceManagerReloadListener

class ResourceLoader private constructor() {
    private val listeners = LinkedHashMap<ResourceLocation, PreparableReloadListener>()

    fun registerReloadListener(id: ResourceLocation, listener: PreparableReloadListener) { listeners[id] = listener }
    fun reload(resources: ResourceManager) = listeners.values.forEach { (it as ResourceManagerReloadListener).onResourceManagerReload(resources) }

    companion object {
        private val CLIENT = ResourceLoader()

        /**
         * type is ignored: every pack type shares one loader, unlike Fabric.
         */
        @JvmStatic fun get(type: PackType) = CLIENT
    }
}
