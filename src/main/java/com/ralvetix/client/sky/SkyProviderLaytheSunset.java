package com.ralvetix.client.sky;

import com.hbm.backport.client.core.SkyRenderState;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jspecify.annotations.Nullable;

/**
 * Laythe sunset: three additive colour fans drawn in sky space, each fading
 * from the sunset colour at its centre to transparent at the rim.
 */
public class SkyProviderLaytheSunset extends SkyProviderCelestial {

    /**
     * Rim divisions per fan; the loop emits SEGMENTS + 1 rim vertices so the last one closes the
     * circle at angle 2π.
     */
    private static final int SEGMENTS = 16;

    @Override
    protected void renderSunset(VanillaSky vanilla, SkyRenderState state, SkyDraws draws,
                                float pressure, @Nullable ResourceLocation surfaceTexture) {
        // A null result means no sunset colour for this state, so nothing is drawn.
        float[] colors = calcSunriseSunsetColors(state, pressure);
        if (colors == null) return;

        // Main fan, flipped to the side of the sun.
        PoseStack pose = new PoseStack();
        pose.mulPose(Axis.XP.rotationDegrees(90.0F));
        // The sign of the sun angle's sine picks the side of the sky the sun is on; a 180° turn
        // moves the fan there.
        pose.mulPose(Axis.ZP.rotationDegrees(Mth.sin(state.sunAngle) < 0.0F ? 180.0F : 0.0F));
        pose.mulPose(Axis.ZP.rotationDegrees(90.0F));
        // Depth scales with the sunset alpha, so a faint sunset gives a flatter fan.
        fan(draws, pose, colors, 150.0F, 160.0F, 90.0F * colors[3], 1.0F);

        // Second fan: tilted and offset.
        pose = new PoseStack();
        pose.mulPose(Axis.XP.rotationDegrees(135.0F));
        pose.translate(0.0F, -60.0F, 0.0F);
        fan(draws, pose, colors, 100.0F, 100.0F, 90.0F, 1.0F);

        // Third fan: same tilt, smaller offset, reduced green at the rim.
        pose = new PoseStack();
        pose.mulPose(Axis.XP.rotationDegrees(135.0F));
        pose.translate(0.0F, -30.0F, 0.0F);
        fan(draws, pose, colors, 80.0F, 100.0F, 90.0F, 0.2F);
    }

    private static void fan(SkyDraws draws, PoseStack pose, float[] colors, float height,
                            float radius, float depth, float rimGreen) {
        VertexConsumer consumer = draws.draw(SkyPipelines.SUNSET_ADDITIVE, pose, 1, 1, 1, 1, null);
        // The centre vertex carries the full sunset colour and alpha; the rim alpha of 0 makes the
        // fan fade out toward its edge.
        consumer.addVertex(0, height, 0).setColor(colors[0], colors[1], colors[2], colors[3]);
        for (int j = 0; j <= SEGMENTS; j++) {
            // For example, with 16 segments each step is 22.5°, and j = 16 gives 2π, landing back
            // on the j = 0 vertex.
            float angle = j * Mth.PI * 2.0F / SEGMENTS;
            float sin = Mth.sin(angle);
            float cos = Mth.cos(angle);
            consumer.addVertex(sin * radius, cos * radius, -cos * depth)
                    .setColor(colors[0], colors[1] * rimGreen, colors[2], 0.0F);
        }
    }
}
