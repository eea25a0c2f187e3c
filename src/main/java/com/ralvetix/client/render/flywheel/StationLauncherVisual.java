package com.ralvetix.client.render.flywheel;

import com.hbm.backport.client.flywheel.InstanceTypes;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.client.render.flywheel.MeshPart;
import com.hbm.util.Facing;
import com.ralvetix.blockentity.machine.BlockEntityOrbitalStationLauncher;
import com.ralvetix.client.render.PosedParts;
import com.ralvetix.client.render.RocketPronter;
import com.ralvetix.client.render.StationRenders;
import com.ralvetix.handler.RocketStruct;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import java.util.ArrayList;

import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

/**
 * A {@link BlockEntityOrbitalStationLauncher}: its posed parts are handled by {@link PosedPartsVisual},
 * and the rocket on it is added as extra instances, rebuilt whenever the block entity's
 * {@link RocketStruct} no longer equals the one last drawn.
 */
public final class StationLauncherVisual extends PosedPartsVisual<BlockEntityOrbitalStationLauncher> {

    private final RocketPronter pronter;
    private final float yaw;
    private RocketStruct drawn;
    /**
     * Replaces the superclass's visible bounds with ones that also cover the rocket.
     */
    private AABB visible;
    /**
     * False at first because the constructor rebuilds directly.
     */
    private boolean stale;

    public StationLauncherVisual(VisualizationContext context, BlockEntityOrbitalStationLauncher blockEntity, float partialTick,
                                 PosedParts<BlockEntityOrbitalStationLauncher> parts, MeshPart[] meshes, RocketPronter pronter) {
        // The superclass constructor runs writeFrame before the fields below are set; extras are
        // still empty then.
        super(context, blockEntity, partialTick, parts, meshes);
        this.pronter = pronter;
        this.yaw = Facing.yaw(blockEntity.getBlockState().getValue(BlockMultiblockCore.FACING), 0);
        track();
        rebuild();
    }

    private void track() {
        // Copied so later changes to blockEntity.rocket show up as inequality in trackExtent.
        drawn = blockEntity.rocket.copy();
        // The visible bounds cover both the parts and the rocket.
        visible = super.visibleBounds().minmax(StationRenders.launcherRocketBox(pos, drawn));
    }

    @Override
    protected void trackExtent() {
        if (blockEntity.rocket.equals(drawn)) return;
        track();
        stale = true;
        refreshVisibleBounds();
    }

    @Override
    protected void frame(DynamicVisual.Context context) {
        // Rebuild the rocket before the parts are posed, so the relight includes the new extras.
        if (stale) rebuild();
        super.frame(context);
    }

    private void rebuild() {
        stale = false;
        var extras = new ArrayList<Extra>();
        var pose = new PoseStack();
        StationRenders.launcherRocketOrigin(pose, yaw, drawn);
        // Every rocket piece is meshed with back-face culling on.
        pronter.visit(drawn, null, false, 0, 0, 0f, pose, piece -> {
            // Copied because the extra keeps it after the stack moves on.
            Matrix4f local = new Matrix4f(pose.last().pose());
            for (var part : RocketHostVisual.parts(piece, true)) {
                var instance = instancerProvider()
                        .instancer(InstanceTypes.TRANSFORMED, part.model())
                        .createInstance();
                // A fresh matrix per instance, so no shared scratch matrix is overwritten.
                instance.setTransform(new Matrix4f().translation(visualPos.getX(), visualPos.getY(), visualPos.getZ())
                                .mul(local))
                        .light(0)
                        .setChanged();
                extras.add(new Extra(instance, part, local));
            }
        });
        // Deletes the previous rocket instances and relights with the new ones.
        replaceExtras(extras);
    }

    @Override
    protected AABB visibleBounds() {
        return visible;
    }
}
