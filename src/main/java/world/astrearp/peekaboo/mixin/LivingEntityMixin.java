package world.astrearp.peekaboo.mixin;

import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_3988;

import org.spongepowered.asm.mixin.Debug;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Injected at the head of the living-entity method, so this runs before the normal factor is
 * worked out and can replace it outright.
 */
@Mixin(class_1309.class)
public abstract class LivingEntityMixin {
    /**
     * Sets the attack distance scaling factor to zero for a merchant under the status effect
     * when the other entity is hostile.
     *
     * @param target The entity to check
     * @param cir    Callback info, to return our own value
     */
    @Debug(export = true)
    @Inject(at = @At("HEAD"), method = "getAttackDistanceScalingFactor", cancellable = true)
    private void overrideAttackDistanceScalingFactor(class_1297 target, CallbackInfoReturnable<Double> cir) {
        // The double cast through Object is needed because the mixin class is not itself a subtype
        // of class_1309 at compile time.
        class_1309 self = (class_1309) (Object) this;
        if (!(self instanceof class_3988)) return;
        if (!(target instanceof class_1588)) return;
        // All three guards must pass; any miss returns without touching cir, so the normal factor
        // stands.
        if (!self.method_6059(class_1294.field_5905)) return;
        cir.setReturnValue(0.0);
    }
}
