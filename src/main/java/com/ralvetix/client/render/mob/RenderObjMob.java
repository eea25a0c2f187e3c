package com.ralvetix.client.render.mob;

import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.EntityRenderState;
import com.hbm.backport.client.core.EntityRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.client.render.WorldRenderPipeline;
import com.hbm.client.render.flywheel.MobObjVisual;
import com.hbm.client.render.flywheel.ObjEntityVisual;
import com.hbm.lib.crankshaft.ConcurrentRenderStateExtraction;
import com.hbm.render.loader.HFRWavefrontObject;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;

/**
 * Entity renderer for mobs whose body is an HBM wavefront OBJ. All knowledge of <em>which</em> parts exist,
 * when they show and the entity's pose lives in the {@link ObjMobRig}; this class only walks it every frame.
 * <p>
 * Each frame the model pose and every part pose are folded into one reusable {@link Matrix4f} per part in
 * {@link #extractRenderState}. Submit then only renders: one {@code submitCustomGeometry} per visible group
 * through a per-group cutout pipeline, with the damage overlay applied.
 */
public class RenderObjMob<T extends LivingEntity> extends EntityRenderer<T, RenderObjMob.State> implements ConcurrentRenderStateExtraction {

    private final ObjMobRig<T> rig;
    private final HFRWavefrontObject mesh;

    /** {@code groups[i]} is the mesh group index of {@code rig.parts().get(i)}, so visibility indexes line up. */
    private final int[] groups;

    /** Whole-model skins, indexed by {@code rig.skin().applyAsInt(entity)}. */
    private final RenderType[] types;

    /** Per-group skin overrides, null where a part draws the model skin. */
    private final RenderType[] groupTypes;

    public RenderObjMob(EntityRendererProvider.Context context, ObjMobRig<T> rig) {
        super(context);
        this.rig = rig;
        this.mesh = rig.mesh().get();

        // Each part name is resolved to a mesh group once here, not per frame.
        this.groups = rig.parts().stream().mapToInt(part -> mesh.partId(part.name())).toArray();
        this.types = rig.skins().stream().map(WorldRenderPipeline::oneSidedCutout).toArray(RenderType[]::new);
        // Keeps one entry per part so groupTypes[i] lines up with groups[i]; a part with no
        // override stays null.
        this.groupTypes = rig.parts().stream()
                .map(part -> rig.groupSkins().get(part.name()))
                .map(skin -> skin == null ? null : WorldRenderPipeline.oneSidedCutout(skin))
                .toArray(RenderType[]::new);

        this.shadowRadius = rig.shadowRadius();
    }

    @Override
    public State createRenderState() {
        return new State(groups.length);
    }

    @Override
    public void extractRenderState(T entity, State state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);

        // This index picks from types in submit, so it must lie in 0..skins-1.
        state.skin = rig.skin().applyAsInt(entity);
        state.overlay = ObjEntityVisual.damageOverlay(entity);

        // one pose for the whole model, then each part hangs off it
        Matrix4f base = state.base.identity();
        rig.pose().apply(base, entity, partialTicks);
        for (int i = 0; i < groups.length; i++) {
            MobObjVisual.Part<T> part = rig.parts().get(i);
            state.visible[i] = part.visible().test(entity);
            // Each part matrix is copied from base before its own pose, so parts never compound on
            // one another.
            part.pose().apply(state.parts[i].set(base), entity, partialTicks);
        }
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        int light = state.lightCoords;
        int overlay = state.overlay;
        RenderType skin = types[state.skin];

        for (int i = 0; i < groups.length; i++) {
            if (!state.visible[i]) continue;
            int group = groups[i];
            // A per-part skin wins; otherwise the whole-model skin for this entity is used.
            RenderType type = groupTypes[i] != null ? groupTypes[i] : skin;
            poseStack.pushPose();
            poseStack.mulPose(state.parts[i]);
            collector.submitCustomGeometry(poseStack, type, (pose, vertices) ->
                    mesh.renderPart(pose, vertices, light, -1, overlay, group));
            poseStack.popPose();
        }

        // The parent submit runs after the parts, on the unmodified pose stack.
        super.submit(state, poseStack, collector, camera);
    }

    /** Poses are pre-multiplied so submit only has to replay them per part. */
    public static final class State extends EntityRenderState {
        final Matrix4f base = new Matrix4f();
        final Matrix4f[] parts;
        final boolean[] visible;
        int skin;
        int overlay;

        State(int groups) {
            this.parts = new Matrix4f[groups];
            for (int i = 0; i < groups; i++) this.parts[i] = new Matrix4f();
            this.visible = new boolean[groups];
        }
    }
}
