// Stand-in for Fabric Loader: the mods loaded (-Dfabric.mods=a,b).
package net.fabricmc.loader.api

class FabricLoader private constructor() {
    fun isModLoaded(id: String) = id in System.getProperty("fabric.mods", "").split(",")

    companion object {
        @JvmStatic val instance = FabricLoader()
    }
}
