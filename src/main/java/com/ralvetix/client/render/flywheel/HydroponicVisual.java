/*
 * Shows the hydroponic's lamp mesh as a single instance that is visible only while
 * RenderHydroponic.lit reports the block lit. The constructor fixes the pose and light once. Each
 * frame then compares the lit state with the cached one and changes visibility only when it flips.
 * meshOf builds the lamp part that the constructor receives.
 */
package com.ralvetix.client.render.flywheel;

import com.hbm.backport.client.flywheel.CutoutShaders;
import com.hbm.backport.client.flywheel.InstanceTypes;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.client.render.flywheel.EffectVisuals;
import com.hbm.client.render.flywheel.HbmDynamicBlockEntityVisual;
import com.hbm.client.render.flywheel.MeshPart;
import com.hbm.render.loader.HFRWavefrontObject;
import com.ralvetix.blockentity.machine.BlockEntityHydroponic;
import com.ralvetix.client.render.RenderHydroponic;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

/**
 * The hydroponic's lamp array, shown only while the block is lit.
 *
 * <p>The bounds are the block's whole extent, not those of the lamps.
 */
public final class HydroponicVisual extends HbmDynamicBlockEntityVisual<BlockEntityHydroponic> {
    private final TransformedInstance lights;
    private final AABB extent;
    /**
     * Last lit state applied to the instance, so setVisible is called only on a change.
     */
    private boolean lit;

    public HydroponicVisual(VisualizationContext context, BlockEntityHydroponic be, float partialTick, MeshPart lamps) {
        super(context, be, partialTick);
        this.extent = RenderHydroponic.extent(pos);
        // Centred on the block in x and z and turned to the core's facing, set once because the
        // lamps never move.
        var pose = new Matrix4f().translation(visualPos.getX() + 0.5f, visualPos.getY(), visualPos.getZ() + 0.5f)
                .rotateY(RenderHydroponic.yaw(BlockMultiblockCore.coreFacing(blockState)) * Mth.DEG_TO_RAD);

        lights = instancerProvider().instancer(InstanceTypes.TRANSFORMED, lamps.model()).createInstance();
        // A fixed light value, since the lamp material does not use world light.
        lights.setTransform(pose).light(0xf000f0).setChanged();
        lit = RenderHydroponic.lit(be);
        lights.setVisible(lit);
    }

    /**
     * Builds the lamp part from the mesh's "Lights" group: an unlit, colour-only cutout without
     * backface culling.
     */
    public static MeshPart meshOf(HFRWavefrontObject mesh, ResourceLocation texture) {
        Material material = SimpleMaterial.builder()
                .texture(texture)
                .mipmap(false)
                .cutout(CutoutShaders.ONE_TENTH)
                .useLight(false)
                .useOverlay(false)
                .ambientOcclusion(false)
                .cardinalLightingMode(CardinalLightingMode.CHUNK)
                .transparency(Transparency.LIGHTNING)
                .writeMask(WriteMask.COLOR)
                .backfaceCulling(false)
                .fog(EffectVisuals.FADE)
                .build();
        // The lamps come from the group named "Lights" in the given mesh.
        return MeshPart.obj(mesh.groups[mesh.partId("Lights")], mesh.smoothing(), material);
    }

    @Override
    protected void frame(DynamicVisual.Context ctx) {
        boolean now = RenderHydroponic.lit(blockEntity);
        // Nothing changes while the lit state stays the same.
        if (now == lit) return;
        lit = now;
        lights.setVisible(now);
    }

    @Override
    protected AABB getRenderBoundingBox() {
        // The block's whole extent rather than the lamp bounds.
        return extent;
    }

    /**
     * Left empty, so the lamps never show the block-breaking overlay.
     */
    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
    }

    @Override
    protected void _delete() {
        // The only instance this visual owns.
        lights.delete();
    }
}
