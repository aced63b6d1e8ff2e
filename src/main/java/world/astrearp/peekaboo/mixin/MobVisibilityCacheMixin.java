package world.astrearp.peekaboo.mixin;

import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1413;
import net.minecraft.class_1588;
import net.minecraft.class_3988;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * This mixin modifies the MobVisibilityCache so that hostile mobs cannot see merchants
 * that have the status effect.
 */
@Mixin(class_1413.class)
public class MobVisibilityCacheMixin {

    /**
     * Shadowed field holding the mob that owns this cache; the visibility check is made from its
     * point of view.
     */
    @Shadow @Final private class_1308 field_6691;

    @Inject(at = @At("HEAD"), method = "canSee", cancellable = true)
    private void onCanSee(class_1297 target, CallbackInfoReturnable<Boolean> cir) {
        // Only owners that are class_1588 are affected; every other mob keeps its normal sight.
        if (!(this.field_6691 instanceof class_1588)) return;
        if (!(target instanceof class_3988)) return;

        // Without the effect the merchant stays visible and vanilla logic runs unchanged.
        if (!((class_3988) target).method_6059(class_1294.field_5905)) {
            return;
        }

        // The hostile mob cannot see the affected merchant
        cir.setReturnValue(false);
    }
}
