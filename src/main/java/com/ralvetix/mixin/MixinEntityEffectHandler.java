/*
 * Runs neutron activation bookkeeping for every living entity passed to radiation handling, at the
 * start of that method. The hook does not cancel, so the original radiation logic still follows
 * for the same entity.
 */
package com.ralvetix.mixin;

import com.hbm.handler.EntityEffectHandler;
import com.ralvetix.hazard.NeutronExposureSpace;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Tick neutron activation on every entity receiving radiation. */
@Mixin(EntityEffectHandler.class)
public abstract class MixinEntityEffectHandler {

    @Inject(method = "handleRadiation", at = @At("HEAD"))
    private static void ralvetix$activationDecay(LivingEntity entity, CallbackInfo ci) {
        NeutronExposureSpace.tick(entity);
    }
}
