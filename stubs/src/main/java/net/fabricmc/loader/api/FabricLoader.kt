// Stand-in for Fabric Loader: which mods are loaded, as the host was started (-Dfabric.mods=a,b).
package net.fabricmc.loader.api

class FabricLoader private constructor() {
    fun isModLoaded(id: String) = id in System.getProperty("fabric.mods", "").split(",")

    companion object {
        @JvmStatic val instance = FabricLoader()
    }
}
