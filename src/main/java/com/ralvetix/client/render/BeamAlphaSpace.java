package com.ralvetix.client.render;

import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.render.util.BeamPronter;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.phys.Vec3;

/**
 * Beam pronting with a beam alpha: forwards to BeamPronter.prontBeam with the current alpha
 * appended, and premultiplies colours by the same alpha.
 */
public final class BeamAlphaSpace {
    /** Descriptor of BeamPronter.prontBeam without the alpha argument. */
    public static final String PRONT = "Lcom/hbm/render/util/BeamPronter;prontBeam(Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/hbm/backport/client/core/SubmitNodeCollector;Lnet/minecraft/world/phys/Vec3;Lcom/hbm/render/util/BeamPronter$EnumWaveType;Lcom/hbm/render/util/BeamPronter$EnumBeamType;IIIIFIF)V";

    /** Descriptor of BeamVisual.update. */
    public static final String BEAM_UPDATE = "Lcom/hbm/client/render/flywheel/BeamVisual;update(Lorg/joml/Matrix4fc;Lnet/minecraft/world/phys/Vec3;Lcom/hbm/render/util/BeamPronter$EnumWaveType;IIFFII)V";

    /** Current beam alpha. */
    private static float alpha = 0.5F;

    /**
     * Static holder only; never instantiated.
     */
    private BeamAlphaSpace() {}

    /**
     * Takes the same arguments as BeamPronter.prontBeam minus the alpha, matching the PRONT
     * descriptor, and passes the current alpha as the last argument.
     */
    public static void pront(PoseStack ps, SubmitNodeCollector collector, Vec3 skeleton, BeamPronter.EnumWaveType wave,
            BeamPronter.EnumBeamType beam, int outer, int inner, int start, int segments, float size, int layers,
            float thickness) {
        BeamPronter.prontBeam(ps, collector, skeleton, wave, beam, outer, inner, start, segments, size,
                layers, thickness, alpha);
    }

    /**
     * Multiply an 0xRRGGBB colour by the beam alpha.
     */
    public static int premultiply(int rgb) {
        // At full alpha or above, the colour is returned unchanged, which skips the rounding.
        if (alpha >= 1F) return rgb;
        // Each 8-bit channel is scaled and rounded on its own. At alpha 0.5, 0xFF8040 becomes
        // 0x804020 (255 to 128, 128 to 64, 64 to 32). Any bits above the low 24 are dropped.
        return (Math.round(((rgb >> 16) & 0xFF) * alpha) << 16)
                | (Math.round(((rgb >> 8) & 0xFF) * alpha) << 8)
                | Math.round((rgb & 0xFF) * alpha);
    }
}
