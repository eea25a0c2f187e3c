/*
 * Redirects every BeamPronter.prontBeam call in both the beams and wave methods of the emitter
 * renderer to BeamAlphaSpace.pront, forwarding the arguments unchanged.
 */
package com.ralvetix.mixin.client;

import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.client.render.RenderEmitter;
import com.hbm.render.util.BeamPronter;
import com.ralvetix.client.render.BeamAlphaSpace;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(RenderEmitter.class)
public abstract class MixinRenderEmitter {
    /**
     * One handler covers both target methods, so any prontBeam call added to either of them is
     * redirected as well.
     */
    @WrapOperation(method = {"beams", "wave"},
            at = @At(value = "INVOKE",
                    target = "Lcom/hbm/render/util/BeamPronter;prontBeam(Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/hbm/backport/client/core/SubmitNodeCollector;Lnet/minecraft/world/phys/Vec3;Lcom/hbm/render/util/BeamPronter$EnumWaveType;Lcom/hbm/render/util/BeamPronter$EnumBeamType;IIIIFIF)V"))
    private void ralvetix$halfAlpha(PoseStack ps, SubmitNodeCollector collector, Vec3 skeleton, BeamPronter.EnumWaveType wave,
            BeamPronter.EnumBeamType beam, int outer, int inner, int start, int segments, float size, int layers, float thickness,
            Operation<Void> original) {
        // The original prontBeam is skipped entirely, leaving the drawing to BeamAlphaSpace.pront.
        // The outer and inner colors are forwarded as received, without premultiplying here.
        BeamAlphaSpace.pront(ps, collector, skeleton, wave, beam, outer, inner, start, segments, size, layers, thickness);
    }
}
