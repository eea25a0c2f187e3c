/*
 * Queues the railgun's sky drawing into a SkyDraws: a flash and shockwave quad, three beam layers
 * and the textured body, all placed by a frequency value. render passes an interpolation of 0, so
 * fade is 1 while the flash scale and beam length are 0, leaving the body drawn at full alpha.
 */
package com.ralvetix.client.sky;

import com.hbm.client.model.Meshes;
import com.hbm.render.loader.HFRWavefrontObject;
import com.hbm.render.util.BeamPronter;
import com.hbm.util.GameTime;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.engine_room.flywheel.lib.util.RendererReloadCache;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public final class RailgunSky {
    private static final ResourceLocation BODY_TEXTURE = ResourceLocation.parse("ralvetix:textures/models/railgun_main.png");
    private static final ResourceLocation FLASH = ResourceLocation.parse("ralvetix:textures/misc/space/flare.png");
    private static final ResourceLocation SHOCKWAVE = ResourceLocation.parse("hbm:textures/particle/shockwave.png");

    private static final ResourceLocation BODY = ResourceLocation.parse("ralvetix:models/railgun_main.obj");
    private static final ResourceLocation PLANE = ResourceLocation.parse("ralvetix:models/plane.obj");

    /**
     * Meshes are loaded once per location through the cache, with insetUv applied at load time.
     */
    private static final RendererReloadCache<ResourceLocation, HFRWavefrontObject> MESHES = new RendererReloadCache<>(
            location -> Meshes.load(location).insetUv(5.0E-4F));

    /**
     * Beam colour; its bytes 0x20, 0x20, 0x60 are the same 32, 32, 96 out of 255 used to tint the
     * body.
     */
    private static final int COLOR = 0x202060;

    private RailgunSky() {
    }

    public static void render(SkyDraws draws, PoseStack pose, long frequency) {
        renderInterpolated(draws, pose, frequency, 0.0F, GameTime.ticks());
    }

    private static void renderInterpolated(SkyDraws draws, PoseStack pose, long frequency, float interpolation, long ticks) {
        pose.pushPose();

        float scale = 5.0F;
        pose.scale(scale, scale, scale);

        // freqInd rounds a floating division while the offsets use long remainder and division;
        // e.g. 12345 gives freqInd 12, xOff (5 - 5) * 2 = 0 and yOff (1234 % 10 - 5) * 2 = -2, so
        // x = -12 + 30 = 18 and y = -12 - 20 - 2 = -34, each clamped to -50..50 and then
        // multiplied by the scale of 5.
        double freqInd = Math.round(frequency / 1000.0);
        double xOff = (frequency % 10 - 5) * 2;
        double yOff = (frequency / 10 % 10 - 5) * 2;
        pose.translate(
                Math.min(Math.max(-freqInd + 30 + xOff, -50), 50),
                Math.min(Math.max(-freqInd - 20 + yOff, -50), 50),
                20
        );

        // Falls linearly with interpolation: 50 gives 0.5, and 100 or more gives 0.
        float fade = 1.0F - Math.min(1.0F, interpolation / 100.0F);

        {
            pose.pushPose();
            {
                pose.translate(1, 5.5, 0);
                // The flash grows by 0.2 per unit of interpolation before the outer scale, and
                // both textures are drawn on the same plane and transform.
                float size = (float) (interpolation * 0.2);
                pose.scale(size, size, size);
                draws.obj(SkyPipelines.TEXTURED_ADDITIVE, pose, 1.0F, 1.0F, 1.0F, fade,
                        FLASH, MESHES.get(PLANE), 0.0F);
                draws.obj(SkyPipelines.TEXTURED_ADDITIVE, pose, 1.0F, 1.0F, 1.0F, fade,
                        SHOCKWAVE, MESHES.get(PLANE), 0.0F);
            }
            pose.popPose();

            pose.pushPose();
            {
                pose.translate(1, 5.5, 0);
                // Beam length is twice the interpolation, so at 0 the beams have no length.
                Vec3 skeleton = new Vec3(0, interpolation * 2, 0);
                beam(draws, pose, skeleton, BeamPronter.EnumWaveType.SPIRAL, 0, 1, 0.0F, 1.9200001F * fade, 0.2F * fade);
                beam(draws, pose, skeleton, BeamPronter.EnumWaveType.SPIRAL, 0, 1, 0.0F, 0.42000002F, 0.6F * fade);
                // The random beam's start changes once every 5 ticks and wraps at 1000.
                beam(draws, pose, skeleton, BeamPronter.EnumWaveType.RANDOM, (int) (ticks / 5) % 1000, 35, 0.2F, 0.020000001F, 1.0F * fade);
            }
            pose.popPose();

            // Queues a depth clear so the body is tested against a fresh depth buffer rather than
            // what the effects left.
            draws.clearDepth();
        }

        // Turned a quarter turn about Z for the body; the clear after it keeps the body's depth
        // from affecting later sky draws.
        pose.mulPose(Axis.ZP.rotationDegrees(-90.0F));
        draws.obj(SkyPipelines.RAILGUN_BODY, pose, 32.0F / 255.0F, 32.0F / 255.0F, 96.0F / 255.0F, fade,
                BODY_TEXTURE, MESHES.get(BODY), 0.0F);
        draws.clearDepth();

        pose.popPose();
    }

    private static void beam(SkyDraws draws, PoseStack pose, Vec3 skeleton, BeamPronter.EnumWaveType wave, int start, int width, float size, float thickness, float alpha) {
        // The pose is already captured as this draw's model view, so the beam is written with a
        // fresh identity PoseStack to avoid applying it twice.
        var vc = draws.draw(SkyPipelines.RAILGUN_BEAM, pose, 1, 1, 1, alpha, null);
        BeamPronter.writeSolid(new PoseStack(), vc, skeleton, wave, COLOR, COLOR, start, width, size, 6, thickness, 1.0F);
    }
}
