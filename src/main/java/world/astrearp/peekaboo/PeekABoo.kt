/*
 * Implements Fabric's mod initializer, printing a startup message to standard output when invoked.
 */
package world.astrearp.peekaboo

import net.fabricmc.api.ModInitializer

class PeekABoo : ModInitializer {
    override fun onInitialize() {
        println("🙈 - PeekABoo is initializing!")
    }
}
