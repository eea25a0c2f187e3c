/*
 * Widens the armor socket renderer's wings-grounded check by OR-ing its result with the render
 * state's passenger flag.
 */
package com.ralvetix.mixin.client;

import com.hbm.backport.client.core.HumanoidRenderState;
import com.hbm.client.render.ArmorSocketRenderer;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(ArmorSocketRenderer.class)
public abstract class MixinArmorSocketRenderer {
    /** Wings also count as grounded while the entity is a passenger. */
    @ModifyReturnValue(method = "wingsGrounded", at = @At("RETURN"))
    private static boolean ralvetix$relaxRiding(boolean grounded, HumanoidRenderState state) {
        // A true original result is kept; only false can turn into true.
        return grounded || state.isPassenger;
    }
}
