/*
 * Lowers the plushie squeak volume by replacing the 100.0F constant with 0.25F.
 */
package com.ralvetix.mixin;

import com.hbm.blocks.generic.BlockPlushie;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(BlockPlushie.PlushieType.class)
public abstract class MixinPlushieType {
    /**
     * With require and allow both set to 1, the mixin fails unless exactly one 100.0F constant
     * exists in squeak.
     */
    @ModifyConstant(method = "squeak",
            constant = @Constant(floatValue = 100.0F),
            require = 1,
            allow = 1)
    private float ralvetix$hundunVolume(float volume) {
        return 0.25F;
    }
}
