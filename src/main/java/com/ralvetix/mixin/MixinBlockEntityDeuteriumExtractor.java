/*
 * Raises the extractor's power figure from 20 to 100 in tickServer and hasPower, and in the tick
 * also requires stored power above 200.
 */
package com.ralvetix.mixin;

import com.hbm.blockentity.machine.BlockEntityDeuteriumExtractor;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(BlockEntityDeuteriumExtractor.class)
public abstract class MixinBlockEntityDeuteriumExtractor {

    @Shadow public long power;

    /**
     * Every long constant 20 in both methods is replaced.
     */
    @ModifyConstant(method = {"tickServer", "hasPower"}, constant = @Constant(longValue = 20))
    private long ralvetix$hundredth(long ntm) {
        return 100L;
    }

    @WrapOperation(method = "tickServer", at = @At(value = "INVOKE",
            target = "Lcom/hbm/blockentity/machine/BlockEntityDeuteriumExtractor;hasPower()Z"))
    private boolean ralvetix$over200(BlockEntityDeuteriumExtractor self, Operation<Boolean> original) {
        // This short-circuits, so power is checked only when hasPower passes. Power of exactly 200
        // still fails.
        return original.call(self) && power > 200L;
    }
}
