/*
 * Wraps every BeamVisual.update call inside the emitter visual's writeFrame. Every argument is
 * forwarded unchanged except the outer and inner colors, which first pass through
 * BeamAlphaSpace.premultiply.
 */
package com.ralvetix.mixin.client;

import com.hbm.client.render.flywheel.BeamVisual;
import com.hbm.client.render.flywheel.EmitterVisual;
import com.hbm.render.util.BeamPronter;
import com.ralvetix.client.render.BeamAlphaSpace;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4fc;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(EmitterVisual.class)
public abstract class MixinEmitterVisual {
    @WrapOperation(method = "writeFrame",
            at = @At(value = "INVOKE",
                    target = "Lcom/hbm/client/render/flywheel/BeamVisual;update(Lorg/joml/Matrix4fc;Lnet/minecraft/world/phys/Vec3;Lcom/hbm/render/util/BeamPronter$EnumWaveType;IIFFII)V"))
    private void ralvetix$halfAlpha(BeamVisual beam, Matrix4fc base, Vec3 skeleton, BeamPronter.EnumWaveType wave,
            int phase, int count, float size, float thickness, int outer, int inner, Operation<Void> original) {
        // The original update still runs once per wrapped call. Only the two color arguments
        // differ, so geometry, wave, phase, count and sizes match the unmodified frame.
        original.call(beam, base, skeleton, wave, phase, count, size, thickness,
                BeamAlphaSpace.premultiply(outer), BeamAlphaSpace.premultiply(inner));
    }
}
