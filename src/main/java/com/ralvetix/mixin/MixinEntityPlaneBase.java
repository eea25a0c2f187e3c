/*
 * Adds a large explosion effect to plane entities when their tick discards them, at the plane's
 * current level and coordinates.
 */
package com.ralvetix.mixin;

import com.hbm.entity.logic.EntityPlaneBase;
import com.hbm.particle.helper.ExplosionCreator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Plays a large explosion effect where the plane is discarded. */
@Mixin(EntityPlaneBase.class)
public abstract class MixinEntityPlaneBase {

    /**
     * Ordinal 0 hooks only the first discard call in tick, and the AFTER shift runs the effect
     * just after that call.
     */
    @Inject(method = "tick", at = @At(
            value = "INVOKE",
            target = "Lcom/hbm/entity/logic/EntityPlaneBase;discard()V",
            ordinal = 0,
            shift = At.Shift.AFTER))
    private void ralvetix$crashEffect(CallbackInfo ci) {
        // The double cast compiles because the mixin class is unrelated to the target type; at
        // runtime this is the plane.
        EntityPlaneBase plane = (EntityPlaneBase)(Object) this;

        ExplosionCreator.composeEffectLarge(plane.level(), plane.getX(), plane.getY(), plane.getZ());
    }
}
