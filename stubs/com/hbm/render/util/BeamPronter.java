// Stand-in for the base mod's com.hbm.render.util.BeamPronter: only what ralvetix calls.
package com.hbm.render.util;

import com.hbm.backport.client.core.SubmitNodeCollector;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.world.phys.Vec3;

public final class BeamPronter {
    private BeamPronter() {
    }

    public static void prontBeam(PoseStack poseStack, SubmitNodeCollector collector, Vec3 skeleton, EnumWaveType wave,
                                 EnumBeamType beam, int outerColor, int innerColor, int start, int segments, float size,
                                 int layers, float thickness) {
        prontBeam(poseStack, collector, skeleton, wave, beam, outerColor, innerColor, start, segments, size, layers, thickness, 1.0F);
    }

    /**
     * Empty in this stub, as is writeSolid below, so no beam is drawn, whereas the base mod builds
     * and renders the beam's segments here.
     */
    public static void prontBeam(PoseStack poseStack, SubmitNodeCollector collector, Vec3 skeleton, EnumWaveType wave,
                                 EnumBeamType beam, int outerColor, int innerColor, int start, int segments, float size,
                                 int layers, float thickness, float alpha) {
    }

    public static void writeSolid(PoseStack poseStack, VertexConsumer consumer, Vec3 skeleton, EnumWaveType wave,
                                  int outerColor, int innerColor, int start, int segments, float size, int layers,
                                  float thickness, float alpha) {
    }

    public enum EnumWaveType {
        RANDOM,
        SPIRAL
    }

    public enum EnumBeamType {
        SOLID,
        LINE
    }
}
