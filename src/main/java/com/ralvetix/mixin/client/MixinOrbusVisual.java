/*
 * Passes both color literals matched in the orbus visual's writeFrame through
 * BeamAlphaSpace.premultiply. The one handler serves each matched constant and receives the
 * literal as its argument.
 */
package com.ralvetix.mixin.client;

import com.hbm.client.render.flywheel.OrbusVisual;
import com.ralvetix.client.render.BeamAlphaSpace;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(OrbusVisual.class)
public abstract class MixinOrbusVisual {
    @ModifyConstant(method = "writeFrame",
            constant = {@Constant(intValue = 0x101020), @Constant(intValue = 0x202060)})
    private int ralvetix$halfAlpha(int rgb) {
        return BeamAlphaSpace.premultiply(rgb);
    }
}
