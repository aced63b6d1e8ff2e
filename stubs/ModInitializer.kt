// Stand-in for Fabric Loader's API: the mod's main entry point.
package net.fabricmc.api

interface ModInitializer {
    fun onInitialize()
}
