package com.ralvetix.client.render;

import com.hbm.backport.client.core.BlockEntityRenderState;
import com.hbm.backport.client.core.BlockEntityRenderer;
import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.ModelFeatureRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.client.render.flywheel.HbmBlockEntityVisual;
import com.hbm.lib.crankshaft.ConcurrentRenderStateExtraction;
import com.hbm.render.loader.HFRWavefrontObject;
import com.hbm.util.Facing;
import com.ralvetix.blockentity.machine.BlockEntityHydroponic;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The hydroponic bay's grow lamps: the mesh's "Lights" group, drawn full-bright while the bay has
 * the power to light them. The rest of the bay is its block model. When a Flywheel visual draws
 * the lamps, this renderer draws nothing.
 */
public class RenderHydroponic implements BlockEntityRenderer<BlockEntityHydroponic, RenderHydroponic.State>,
        ConcurrentRenderStateExtraction {

    public static final class State extends BlockEntityRenderState {
        boolean draw;
        float yaw;
    }

    private final HFRWavefrontObject mesh;
    private final int lights;
    private final RenderType type;

    public RenderHydroponic(HFRWavefrontObject mesh, ResourceLocation texture) {
        this.mesh = mesh;
        // The "Lights" group is looked up once, when the renderer is built, and reused for every
        // draw.
        this.lights = mesh.partId("Lights");
        this.type = IndustryRenderTypes.lamp(texture);
    }

    /** The bay spans five blocks across and three up around its core; the box covers all of it. */
    public static AABB extent(BlockPos pos) {
        // A core at (10, 64, 10) gives x 8 to 13, y 64 to 67 and z 8 to 13: five by three by five
        // blocks.
        return new AABB(pos.getX() - 2, pos.getY(), pos.getZ() - 2, pos.getX() + 3, pos.getY() + 3, pos.getZ() + 3);
    }

    public static float yaw(Direction facing) {
        // Static, so a caller can get the same yaw without a renderer; this model uses an offset
        // of 180.
        return Facing.yaw(facing, 180);
    }

    /** The lamps burn while the stored power covers the light's draw, as the bay's tick decides. */
    public static boolean lit(BlockEntityHydroponic be) {
        // At exactly LIGHT_POWER the lamps count as lit.
        return be.power >= BlockEntityHydroponic.LIGHT_POWER;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public AABB getRenderBoundingBox(BlockEntityHydroponic be) {
        return extent(be.getBlockPos());
    }

    @Override
    public void extractRenderState(BlockEntityHydroponic be, State state, float partialTick, Vec3 cameraPosition,
                                   ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPosition, breakProgress);
        // Nothing is drawn while a visual draws the lamps or while the bay lacks the power to
        // light them.
        state.draw = !HbmBlockEntityVisual.hasVisual(be) && lit(be);
        state.yaw = yaw(BlockMultiblockCore.coreFacing(be.getBlockState()));
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        if (!state.draw) return;
        pose.pushPose();
        pose.translate(0.5F, 0, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        // Lamps shine at full brightness whatever the light around them.
        collector.submitCustomGeometry(pose, type, (p, buffer) -> mesh.renderPart(p, buffer, 0xF000F0, -1, lights));
        pose.popPose();
    }
}
