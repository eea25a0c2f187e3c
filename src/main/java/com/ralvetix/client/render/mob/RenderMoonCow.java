package com.ralvetix.client.render.mob;

import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.LivingEntityRenderState;
import com.hbm.backport.client.core.LivingEntityRenderer;
import com.hbm.backport.client.core.MobRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.client.render.WorldRenderPipeline;
import com.hbm.lib.Library;
import com.hbm.lib.crankshaft.ConcurrentRenderStateExtraction;
import com.hbm.render.util.Vertices;
import com.ralvetix.entity.mob.EntityMoonCow;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Renderer for the moon cow: the cow model with a glass helmet cube fixed on the head.
 * <p>
 * The helmet is a 1x1x1 cube drawn through a one-sided cutout pipeline with the boron glass
 * texture repeated on every face.
 */
public class RenderMoonCow extends MobRenderer<EntityMoonCow, LivingEntityRenderState, ModelMoonCow> implements ConcurrentRenderStateExtraction {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("ralvetix",
            "textures/entity/moon_cow.png");

    public RenderMoonCow(EntityRendererProvider.Context context) {
        // The 0.7 is the shadow radius passed to the mob renderer.
        super(context, new ModelMoonCow(ModelMoonCow.adult().bakeRoot()), 0.7F);
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    public ResourceLocation getTextureLocation(LivingEntityRenderState state) {
        return TEXTURE;
    }

    @Override
    public void submit(LivingEntityRenderState state, PoseStack poseStack,
                       SubmitNodeCollector collector, CameraRenderState camera) {
        super.submit(state, poseStack, collector, camera);
        // Runs after the body so the helmet is queued on top of the same frame's state; it
        // rebuilds the pose itself rather than reusing the body's.
        Helmet.submit(this, state, poseStack, collector);
    }

    protected void scale(LivingEntityRenderState state, PoseStack poseStack) {
        // Babies draw at half size; the helmet path calls this too, so the helmet shrinks with the
        // head.
        if (state.isBaby) poseStack.scale(0.5F, 0.5F, 0.5F);
    }

    private static final class Helmet {

        /** One-sided cutout pipeline sampling glass_boron.png. */
        private static final RenderType GLASS = WorldRenderPipeline.oneSidedCutout(
                Library.id("textures/block/glass_boron.png"));

        /** Four vertices per face as x, y, z, u, v; the UV spans 0..1 on every face. */
        private static final float[][] FACES = {
                {-0.5f, 0.5f, -0.5f, 1, 1, 0.5f, 0.5f, -0.5f, 0, 1, 0.5f, -0.5f, -0.5f, 0, 0, -0.5f, -0.5f, -0.5f, 1, 0}, // -Z
                {-0.5f, 0.5f, 0.5f, 1, 1, -0.5f, 0.5f, -0.5f, 0, 1, -0.5f, -0.5f, -0.5f, 0, 0, -0.5f, -0.5f, 0.5f, 1, 0},  // -X
                {0.5f, 0.5f, 0.5f, 1, 1, -0.5f, 0.5f, 0.5f, 0, 1, -0.5f, -0.5f, 0.5f, 0, 0, 0.5f, -0.5f, 0.5f, 1, 0},     // +Z
                {0.5f, 0.5f, -0.5f, 1, 1, 0.5f, 0.5f, 0.5f, 0, 1, 0.5f, -0.5f, 0.5f, 0, 0, 0.5f, -0.5f, -0.5f, 1, 0},     // +X
                {-0.5f, -0.5f, -0.5f, 1, 1, 0.5f, -0.5f, -0.5f, 0, 1, 0.5f, -0.5f, 0.5f, 0, 0, -0.5f, -0.5f, 0.5f, 1, 0}, // -Y
                {0.5f, 0.5f, -0.5f, 1, 1, -0.5f, 0.5f, -0.5f, 0, 1, -0.5f, 0.5f, 0.5f, 0, 0, 0.5f, 0.5f, 0.5f, 1, 0},     // +Y
        };

        /** Outward normal per face, matching {@link #FACES} order. */
        private static final float[][] NORMALS = {
                {0, 0, -1}, {-1, 0, 0}, {0, 0, 1}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0},
        };

        static void submit(RenderMoonCow renderer, LivingEntityRenderState state,
                           PoseStack poseStack, SubmitNodeCollector collector) {
            // An invisible cow gets no helmet, even though the body call above may still draw
            // something.
            if (state.isInvisible) return;

            int light = state.lightCoords;
            // A zero white-flash argument keeps only the red hurt tint in the overlay.
            int overlay = LivingEntityRenderer.getOverlayCoords(state, 0.0F);
            poseStack.pushPose();

            // Repeat the body transform so the helmet follows the head.
            float s = state.scale;
            poseStack.scale(s, s, s);
            // Order matters: scale, rotate, flip, baby scale, then drop, matching the body pass so
            // the head part lands where the body drew it.
            renderer.setupRotations(state, poseStack, state.bodyRot, s);
            // Flipping X and Y turns model space (Y down) into world space; the cube is symmetric
            // so its faces keep their outward normals only because the NORMALS table is written
            // for this frame.
            poseStack.scale(-1.0F, -1.0F, 1.0F);
            renderer.scale(state, poseStack);
            // Lifts the model origin about 1.5 blocks, with the extra 0.001 keeping the helmet
            // from sharing the exact body depth.
            poseStack.translate(0.0F, -1.501F, 0.0F);

            ModelMoonCow model = renderer.getModel();
            // Poses the head for this state so the helmet follows head turning and looking.
            model.setupAnim(state);
            model.head().translateAndRotate(poseStack);
            // Push forward from the head and shrink to 70%.
            poseStack.translate(0.0F, 0.0F, -0.25F);
            poseStack.scale(0.7F, 0.7F, 0.7F);

            // Light and overlay are copied into locals so the lambda does not hold the state.
            collector.submitCustomGeometry(poseStack, GLASS, (pose, vertices) -> cube(pose, vertices, light, overlay));
            poseStack.popPose();
        }

        /** Emits the six faces of the helmet cube. */
        private static void cube(PoseStack.Pose pose, VertexConsumer vertices, int light, int overlay) {
            for (int face = 0; face < FACES.length; face++) {
                float[] f = FACES[face];
                float[] n = NORMALS[face];
                // Steps over one face's 20 floats, 5 per vertex, giving the four corners; -1 is an
                // opaque white vertex colour.
                for (int i = 0; i < 20; i += 5) {
                    Vertices.emit(vertices, pose, f[i], f[i + 1], f[i + 2], -1,
                            f[i + 3], f[i + 4], overlay, light, n[0], n[1], n[2]);
                }
            }
        }
    }
}
