/*
 * Replaces the 0x2020FF int literal in TurretMaxwellVisual.updateMovingParts with the result of
 * BeamAlphaSpace.premultiply on that same value.
 */
package com.ralvetix.mixin.client;

import com.hbm.client.render.flywheel.TurretMaxwellVisual;
import com.ralvetix.client.render.BeamAlphaSpace;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(TurretMaxwellVisual.class)
public abstract class MixinTurretMaxwellVisual {
    /**
     * If the literal changes in the target method, nothing matches.
     */
    @ModifyConstant(method = "updateMovingParts", constant = @Constant(intValue = 0x2020FF))
    private int ralvetix$halfAlpha(int rgb) {
        return BeamAlphaSpace.premultiply(rgb);
    }
}
