package com.ralvetix.client.render.mob;

import com.hbm.backport.ARGB;
import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.EntityRenderState;
import com.hbm.backport.client.core.EntityRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.backport.client.rendertype.RenderSetup;
import com.hbm.backport.client.rendertype.RenderTypeFactory;
import com.hbm.backport.client.rendertype.RenderTypes;
import com.hbm.backport.client.rendertype.TextureTransform;
import com.hbm.client.render.FlatCutout;
import com.hbm.client.render.WeaponRenderTypes;
import com.hbm.lib.crankshaft.ConcurrentRenderStateExtraction;
import com.hbm.main.ResourceManager;
import com.hbm.render.loader.HFRWavefrontObject;
import com.hbm.render.util.BeamPronter;
import com.hbm.util.GameTime;
import com.ralvetix.entity.mob.siege.EntitySiegeCraft;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Random;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * The siege craft: a spinning hull with a skin per tier, coils tinted by health, a glint over the hull while
 * the beam is on, eight flickering spoke arcs around the rim, and the lock-on beam toward its target.
 * <p>
 * The arcs and the lock-on beam are drawn through {@link BeamPronter}.
 */
public class RenderSiegeCraft extends EntityRenderer<EntitySiegeCraft, RenderSiegeCraft.State> implements ConcurrentRenderStateExtraction {

    static final int SPOKES = 8;
    /** Every spoke is the same vector, offset only by the Y rotation applied around it. */
    static final Vec3 SPOKE = new Vec3(-1.125, 0, 2.875);
    /**
     * Spoke colours as RGB, outer then inner.
     */
    static final int SPOKE_OUTER = 0x80D0FF;
    static final int SPOKE_INNER = 0xFFFFFF;

    static final int GLINT_TINT = ARGB.colorFromFloat(1, 0.380F, 0.76F, 0.76F);
    static final float GLINT_SPEED = 5;
    static final int GLINT_LAYERS = 2;

    static final double LOCKON_SCALE = 0.1;

    private static final RenderType[] GLINTS = new RenderType[GLINT_LAYERS];

    static {
        // one glint render type per layer, each scrolling its texture at its own speed and angle
        for (int layer = 0; layer < GLINT_LAYERS; layer++) {
            // A per-layer copy so each lambda captures its own layer value.
            int k = layer;
            String name = "ralvetix_siege_glint_" + layer;
            GLINTS[layer] = RenderTypeFactory.create(name, RenderSetup.builder(WeaponRenderTypes.TINTED_GLINT_PIPELINE)
                    .withTexture("Sampler0", ResourceManager.glint_bf_tex)
                    .useLightmap()
                    .setTextureTransform(new TextureTransform(name, () -> glintMatrix(k)))
                    .createRenderSetup());
        }
    }

    private final HFRWavefrontObject mesh = SiegeModels.SIEGE_UFO.get();
    private final int hull = mesh.partId("UFO");
    private final int coils = mesh.partId("Coils");

    /** The hull's skins, indexed by tier. */
    private final RenderType[] hullTypes = SiegeModels.CRAFT_SKINS.stream().map(RenderTypes::entityCutout).toArray(RenderType[]::new);

    /** The coils use a white texture so the vertex colour alone sets their tint. */
    private final RenderType coilType = FlatCutout.culled(ResourceManager.white_tex);

    public RenderSiegeCraft(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Layer 0 rotates 30 degrees and scrolls at 0.001 times the speed; layer 1 rotates -30 and
     * scrolls at 0.004, so the two layers cross.
     */
    static Matrix4f glintMatrix(int layer) {
        float movement = (float) (GameTime.now() / 50.0) * (0.001F + layer * 0.003F) * GLINT_SPEED;
        return new Matrix4f().rotateZ((float) Math.toRadians(30 - layer * 60)).translate(0, movement, 0);
    }

    @Override
    protected boolean affectedByCulling(EntitySiegeCraft entity) {
        // Never frustum-culled, so the long lock-on beam still draws when the hull is offscreen.
        return false;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(EntitySiegeCraft entity, State state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.tier = entity.getTier().id;
        hullPose(state.hull.identity(), entity, partialTicks);
        state.coils = coilColor(entity);
        state.beam = entity.getBeam();
        spokes(entity, state.spokes);
        // Changes every 50 time units and wraps after 20 steps, so arcs jitter in place.
        state.arcStart = (int) (GameTime.now() % 1000) / 50;
        // Kept relative to the entity since the beam is drawn from its origin.
        state.lockon = entity.getLockon().subtract(entity.getX(), entity.getY(), entity.getZ());
        state.age = entity.tickCount;
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        int light = state.lightCoords;

        poseStack.pushPose();
        poseStack.translate(0, 0.5F, 0);

        poseStack.pushPose();
        poseStack.mulPose(state.hull);

        // Tier is used directly as an index, so it must be below the number of craft skins.
        collector.submitCustomGeometry(poseStack, hullTypes[state.tier], (pose, vertices) ->
                mesh.renderPart(pose, vertices, light, -1, hull));

        // the coils are drawn full-bright, tinted by health
        int coilColor = state.coils;
        collector.submitCustomGeometry(poseStack, coilType, (pose, vertices) ->
                mesh.renderPart(pose, vertices, 0xF000F0, coilColor, coils));

        if (state.beam) {
            for (RenderType glint : GLINTS) {
                collector.submitCustomGeometry(poseStack, glint, (pose, vertices) ->
                        mesh.renderPart(pose, vertices, light, GLINT_TINT, hull));
            }
        }

        // spokes at 45 degree steps around the vertical axis
        poseStack.pushPose();
        for (int i = 0; i < SPOKES; i++) {
            // The rotation accumulates inside the outer push, so spoke i sits at (i+1)*45 degrees
            // even when earlier spokes are hidden.
            poseStack.mulPose(Axis.YP.rotationDegrees(45));
            if (state.spokes[i]) {
                poseStack.pushPose();
                // Starts each arc four blocks out from the centre.
                poseStack.translate(4, 0, 0);

                BeamPronter.prontBeam(poseStack, collector, SPOKE, BeamPronter.EnumWaveType.RANDOM, BeamPronter.EnumBeamType.LINE,
                        SPOKE_OUTER, SPOKE_INNER, state.arcStart, 15, 0.125F, 1, 0);

                poseStack.popPose();
            }
        }
        poseStack.popPose();

        poseStack.popPose();

        // the lock-on beam toward the target
        if (state.beam) {
            // One segment per two blocks, plus one; a target 10 blocks away gives 6.
            int segments = (int) (state.lockon.length() / 2 + 1);
            BeamPronter.prontBeam(poseStack, collector, state.lockon, BeamPronter.EnumWaveType.RANDOM, BeamPronter.EnumBeamType.SOLID,
                    0x101020, 0x101020, state.age / 6, segments, 0.1F, 4, 0.25F);
            BeamPronter.prontBeam(poseStack, collector, state.lockon, BeamPronter.EnumWaveType.RANDOM, BeamPronter.EnumBeamType.SOLID,
                    0x202060, 0x202060, state.age / 2, segments, 0.7F, 2, 0.0625F);
            BeamPronter.prontBeam(poseStack, collector, state.lockon, BeamPronter.EnumWaveType.RANDOM, BeamPronter.EnumBeamType.SOLID,
                    0x202060, 0x202060, state.age / 4, segments, 0.7F, 2, 0.0625F);
        }

        // Closes the translate-by-0.5 push; the lock-on beam is drawn after the hull's push ends,
        // so it starts from the entity origin.
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }

    /** Spins about the vertical axis; once dead it also tumbles about a diagonal horizontal axis. */
    static void hullPose(Matrix4f pose, EntitySiegeCraft entity, float partialTick) {
        // Five degrees per tick, wrapped at 360; 0.017453292 converts degrees to radians.
        pose.rotateY((float) ((entity.tickCount + partialTick) * 5.0 % 360.0) * 0.017453292F);
        if (!entity.isAlive()) {
            // The axis (0.707, 0, 0.707) is a unit vector halfway between X and Z.
            pose.rotate(new Quaternionf().rotateAxis((entity.deathTime + partialTick) * 5 * 0.017453292F, 0.70710677F, 0, 0.70710677F));
        }
    }

    /**
     * Each spoke shows with a one-in-five chance, reseeded every four ticks; while the beam is on, all of them
     * show.
     */
    static boolean[] spokes(EntitySiegeCraft entity, boolean[] out) {
        // Seeding with tickCount/4 gives the same pattern for four ticks, and the same result on
        // every frame within them.
        Random rand = new Random(entity.tickCount / 4);
        boolean beam = entity.getBeam();
        for (int i = 0; i < SPOKES; i++) {
            out[i] = rand.nextInt(5) == 0 || beam;
        }
        return out;
    }

    /**
     * Green at full health, shading to red as health runs out.
     */
    public static int coilColor(EntitySiegeCraft entity) {
        // Health 0.25 gives red 0.75, green 0.25; above max health the channels leave 0..1.
        float health = entity.getHealth() / entity.getMaxHealth();
        return ARGB.colorFromFloat(1, 1 - health, health, 0);
    }

    public static final class State extends EntityRenderState {
        final Matrix4f hull = new Matrix4f();
        final boolean[] spokes = new boolean[SPOKES];
        int tier;
        int coils;
        boolean beam;
        int arcStart;
        Vec3 lockon = Vec3.ZERO;
        int age;
    }
}
