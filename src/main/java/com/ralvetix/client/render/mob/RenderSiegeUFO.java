/*
 * Renders the small siege UFO as one mesh with a cutout skin chosen by tier. extractRenderState
 * resets the state's matrix and folds the spin, death tumble and hit wobble into it. submit then
 * only replays that matrix and draws the whole mesh.
 */
package com.ralvetix.client.render.mob;

import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.EntityRenderState;
import com.hbm.backport.client.core.EntityRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.backport.client.rendertype.RenderTypes;
import com.hbm.lib.crankshaft.ConcurrentRenderStateExtraction;
import com.hbm.render.loader.HFRWavefrontObject;
import com.hbm.util.GameTime;
import com.ralvetix.entity.mob.siege.EntitySiegeUFO;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * The small siege UFO: one mesh, drawn with a skin per tier.
 */
public class RenderSiegeUFO extends EntityRenderer<EntitySiegeUFO, RenderSiegeUFO.State> implements ConcurrentRenderStateExtraction {

    private final HFRWavefrontObject mesh = SiegeModels.MINI_UFO.get();
    /**
     * Indexed by tier id, so every tier id must be below the number of UFO skins.
     */
    private final RenderType[] types = SiegeModels.UFO_SKINS.stream().map(RenderTypes::entityCutout).toArray(RenderType[]::new);

    public RenderSiegeUFO(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(EntitySiegeUFO entity, State state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.tier = entity.getTier().id;
        // pose only multiplies onto the matrix, so it must start from identity or earlier
        // transforms would pile up.
        state.pose.identity();
        pose(state.pose, entity, partialTicks);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        int light = state.lightCoords;

        poseStack.pushPose();
        poseStack.mulPose(state.pose);

        // The lambda captures only the local light value and the final fields.
        collector.submitCustomGeometry(poseStack, types[state.tier], (pose, vertices) ->
                mesh.render(pose, vertices, light, -1));

        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }

    /**
     * Spins about the vertical axis; once dead it tumbles about a diagonal horizontal axis, and while
     * invulnerable after a hit it wobbles about the X axis.
     */
    static void pose(Matrix4f pose, EntitySiegeUFO entity, float partialTick) {
        // Lifting first makes the later rotations turn the mesh about a point 0.25 above the
        // entity origin.
        pose.translate(0, 0.25F, 0);
        // 5 degrees per tick: tickCount 100 with partialTick 0.5 gives 502.5 % 360 = 142.5
        // degrees, then converted to radians.
        pose.rotateY((float) ((entity.tickCount + partialTick) * 5.0 % 360.0) * 0.017453292F);
        if (!entity.isAlive()) {
            // The axis (0.707, 0, 0.707) is the unit diagonal between X and Z; the tumble angle
            // grows 5 degrees per death tick.
            pose.rotate(new Quaternionf().rotateAxis((entity.deathTime + partialTick) * 5 * 0.017453292F, 0.70710677F, 0, 0.70710677F));
        } else if (entity.invulnerableTime > 0) {
            // The wobble reaches at most invulnerableTime minus partialTick degrees, so it fades
            // as the timer counts down; for example, a timer of 10 allows up to 10 degrees either
            // way.
            pose.rotateX((float) (Math.sin(GameTime.now() * 0.01) * (entity.invulnerableTime - partialTick)) * 0.017453292F);
        }
    }

    public static final class State extends EntityRenderState {
        final Matrix4f pose = new Matrix4f();
        int tier;
    }
}
