// Stand-in for the Minecraft classes that the mixins use, under their intermediary names.
package net.minecraft

open class class_1297
open class class_1309 : class_1297() {
    @JvmField val effects = mutableSetOf<Any>()
    fun method_6059(effect: Any) = effect in effects
    fun getAttackDistanceScalingFactor(target: class_1297) = 1.0
}
open class class_1308 : class_1309()
class class_1588 : class_1308()
class class_3988 : class_1308()
class class_1413(val field_6691: class_1308) {
    /**
     * Always true in this stub, unlike the game's sight check.
     */
    fun canSee(target: class_1297) = true
}
object class_1294 {
    @JvmField val field_5905 = Any()
}
