/*
 * Makes pick return 0 at random unless a random draw falls at or below x.
 */
package com.ralvetix.mixin;

import com.hbm.blockentity.machine.BlockEntityGeiger;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockEntityGeiger.class)
public abstract class MixinBlockEntityGeiger {

    @Inject(method = "pick", at = @At("HEAD"), cancellable = true)
    private static void ralvetix$chanceClick(double x, ServerLevel level, CallbackInfoReturnable<Integer> cir) {
        // nextFloat is in [0, 1). With x at 0.25, about three calls in four return 0; with x of 1
        // or more, this never happens.
        if (level.getRandom().nextFloat() > x) cir.setReturnValue(0);
    }
}
