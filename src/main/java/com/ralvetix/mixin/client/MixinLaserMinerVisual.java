/*
 * Replaces the single color literal matched in the laser miner visual's writeFrame with
 * BeamAlphaSpace.premultiply of that literal, at every occurrence the constant matcher finds.
 */
package com.ralvetix.mixin.client;

import com.hbm.client.render.flywheel.LaserMinerVisual;
import com.ralvetix.client.render.BeamAlphaSpace;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(LaserMinerVisual.class)
public abstract class MixinLaserMinerVisual {
    @ModifyConstant(method = "writeFrame", constant = @Constant(intValue = 0xA00000))
    private int ralvetix$halfAlpha(int rgb) {
        return BeamAlphaSpace.premultiply(rgb);
    }
}
