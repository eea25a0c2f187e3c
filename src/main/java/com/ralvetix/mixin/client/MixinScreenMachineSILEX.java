/*
 * Replaces each 0.1F float literal in ScreenMachineSILEX.waveFrequency with 0.05F, so the method
 * computes with half that base value.
 */
package com.ralvetix.mixin.client;

import com.hbm.client.gui.ScreenMachineSILEX;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(ScreenMachineSILEX.class)
public abstract class MixinScreenMachineSILEX {
    /**
     * The handler is static, matching a static target method.
     */
    @ModifyConstant(method = "waveFrequency", constant = @Constant(floatValue = 0.1F))
    private static float ralvetix$waveBase(float base) {
        return 0.05F;
    }
}
