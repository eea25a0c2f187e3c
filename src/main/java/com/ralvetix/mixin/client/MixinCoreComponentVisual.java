/*
 * Rewrites both matched color literals in updateMovingParts to the value
 * BeamAlphaSpace.premultiply returns for them. The handler receives the literal itself, so each
 * occurrence is replaced before use.
 */
package com.ralvetix.mixin.client;

import com.hbm.client.render.flywheel.CoreComponentVisual;
import com.ralvetix.client.render.BeamAlphaSpace;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(CoreComponentVisual.class)
public abstract class MixinCoreComponentVisual {
    @ModifyConstant(method = "updateMovingParts",
            constant = {@Constant(intValue = 0x404000), @Constant(intValue = 0x401500)})
    private int ralvetix$halfAlpha(int rgb) {
        return BeamAlphaSpace.premultiply(rgb);
    }
}
