/*
 * Routes the 0x404040 int literal used in TeslaVisual.updateMovingParts through
 * BeamAlphaSpace.premultiply, so that method uses the returned value instead.
 */
package com.ralvetix.mixin.client;

import com.hbm.client.render.flywheel.TeslaVisual;
import com.ralvetix.client.render.BeamAlphaSpace;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(TeslaVisual.class)
public abstract class MixinTeslaVisual {
    /**
     * Only literals equal to 0x404040 are matched.
     */
    @ModifyConstant(method = "updateMovingParts", constant = @Constant(intValue = 0x404040))
    private int ralvetix$halfAlpha(int rgb) {
        return BeamAlphaSpace.premultiply(rgb);
    }
}
