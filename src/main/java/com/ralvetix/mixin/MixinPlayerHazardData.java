/*
 * Turns off neutron activation in the player hazard data.
 */
package com.ralvetix.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.hbm.hazard.HazardSystem$PlayerHazardData")
public abstract class MixinPlayerHazardData {
    @Inject(method = "applyNeutronActivation", at = @At("HEAD"), cancellable = true)
    private void ralvetix$sourceNeutronSystem(float contamination, CallbackInfo ci) { ci.cancel(); }
}
