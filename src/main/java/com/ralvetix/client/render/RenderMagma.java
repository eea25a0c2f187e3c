/*
 * Draws the magma drill rig: the drill head and blades turning in opposite directions, a lava pool
 * surface and short-lived pour streams. The constructor resolves mesh part ids and render types
 * once for each instance. extractRenderState interpolates the drill rotation and lava height by
 * partial tick, looks up the lava sprite, and copies only young streams into State; submit reads
 * nothing but State. The rig and pool are drawn inside one facing-rotated pose lowered three
 * blocks, and the streams are placed afterwards in the unrotated block frame.
 */
package com.ralvetix.client.render;

import com.hbm.backport.client.blockmodel.BlockStateModelSet;
import com.hbm.backport.client.core.BlockEntityRenderState;
import com.hbm.backport.client.core.BlockEntityRenderer;
import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.ModelFeatureRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.backport.client.rendertype.RenderTypes;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.client.render.FlatCutout;
import com.hbm.client.render.RenderCrucible;
import com.hbm.lib.crankshaft.ConcurrentRenderStateExtraction;
import com.hbm.main.ResourceManager;
import com.hbm.render.loader.HFRWavefrontObject;
import com.hbm.render.util.Vertices;
import com.hbm.util.Facing;
import com.ralvetix.blockentity.machine.BlockEntityMachineMagma;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * {@link com.ralvetix.blockentity.machine.BlockEntityMachineMagma}: the drill rig with its spinning
 * drill head and blades, the lava pool and the pour streams. Each instance binds its own mesh and texture.
 */
public class RenderMagma implements BlockEntityRenderer<BlockEntityMachineMagma, RenderMagma.State>,
        ConcurrentRenderStateExtraction {

    /**
     * Model yaw for a facing, taken from Facing.yaw with 180 as its second argument; submit uses
     * it to turn the rig.
     */
    public static float yaw(Direction facing) {
        return Facing.yaw(facing, 180);
    }

    /** Render bounds: 9×9 around the core, from 5 below to 3 above it. */
    public static AABB extent(BlockPos pos) {
        // For a core at (10, 64, 10), this gives (6, 59, 6) to (15, 67, 15).
        return new AABB(pos.getX() - 4, pos.getY() - 5, pos.getZ() - 4, pos.getX() + 5, pos.getY() + 3, pos.getZ() + 5);
    }

    /** A pour-stream emitter copied out of the BE for one frame. */
    private record StreamState(int color, float len, float age) {}

    /**
     * Reused frame snapshot; streams is cleared and refilled on every extraction.
     */
    public static final class State extends BlockEntityRenderState {
        final List<StreamState> streams = new ArrayList<>();
        Direction facing = Direction.NORTH;
        float rotation;
        float lavaHeight;
        @Nullable TextureAtlasSprite lava;
    }

    /**
     * The mesh is shared by all three parts; drillHead and blades are part ids resolved from it by
     * name.
     */
    private final HFRWavefrontObject mesh;
    private final int drillHead;
    private final int blades;
    /** Cutout type sampling this instance's texture. */
    private final RenderType partType;
    /** Block-atlas quads for the lava surface. */
    private final RenderType lavaType = RenderTypes.entityCutoutCull(TextureAtlas.LOCATION_BLOCKS);
    /**
     * Flat cutout type over the foundry stream texture, used for every pour stream.
     */
    private final RenderType streamType;

    public RenderMagma(HFRWavefrontObject mesh, ResourceLocation texture) {
        this.mesh = mesh;
        this.drillHead = mesh.partId("Drillhead");
        this.blades = mesh.partId("Blades");
        this.partType = RenderTypes.entityCutoutCull(texture);
        this.streamType = FlatCutout.of(ResourceManager.foundry_stream_tex);
    }

    public boolean shouldRenderOffScreen() { return true; }

    public int getViewDistance() { return 256; }

    @Override
    public State createRenderState() { return new State(); }

    @Override
    public AABB getRenderBoundingBox(BlockEntityMachineMagma be) { return extent(be.getBlockPos()); }

    @Override
    public void extractRenderState(BlockEntityMachineMagma be, State state, float partialTicks,
                                    Vec3 cameraPosition, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTicks, cameraPosition, breakProgress);
        state.facing = BlockMultiblockCore.coreFacing(be.getBlockState());
        // Linear interpolation between ticks; for example, prev 10, current 20 and partial tick
        // 0.25 give 12.5 degrees.
        state.rotation = be.prevDrillRotation + (be.drillRotation - be.prevDrillRotation) * partialTicks;
        // The same interpolation applies to lava height, so the pool surface rises smoothly
        // between ticks.
        state.lavaHeight = be.prevLavaHeight + (be.lavaHeight - be.prevLavaHeight) * partialTicks;
        // The lava sprite is resolved during extraction from the current model set, so submit
        // needs no model lookups.
        state.lava = BlockStateModelSet.current().getParticleMaterial(Blocks.LAVA.defaultBlockState()).sprite();
        // State is reused, so without clearing, streams from earlier frames would pile up.
        state.streams.clear();
        // Only streams younger than 20 ticks are drawn.
        long now = be.getLevel().getGameTime();
        for (BlockEntityMachineMagma.PourStream stream : be.streams) {
            // For example, now 100, birth 90 and partial tick 0.5 give age 10.5, which is drawn; a
            // birth of 80 gives 20.5, which is dropped.
            float age = now - stream.birth() + partialTicks;
            if (age < 20) state.streams.add(new StreamState(stream.color(), stream.len(), age));
        }
    }

    @Override
    public void submit(State s, PoseStack ps, SubmitNodeCollector col, CameraRenderState camera) {
        int light = s.lightCoords;

        ps.pushPose();
        // Centre on the block, turn to the core's facing, then drop three blocks so the rig hangs
        // below the core.
        ps.translate(0.5, 0, 0.5);
        ps.mulPose(Axis.YP.rotationDegrees(yaw(s.facing)));
        ps.translate(0, -3, 0);

        ps.pushPose();
        // The head turns by +rotation and the blades by -rotation, so they spin against each
        // other.
        ps.mulPose(Axis.YP.rotationDegrees(s.rotation));
        col.submitCustomGeometry(ps, partType, (pose, buf) ->
                mesh.renderPart(pose, buf, light, -1, drillHead));
        ps.popPose();

        ps.pushPose();
        ps.mulPose(Axis.YP.rotationDegrees(-s.rotation));
        col.submitCustomGeometry(ps, partType, (pose, buf) ->
                mesh.renderPart(pose, buf, light, -1, blades));
        ps.popPose();

        // The pool is skipped when it is essentially empty or no sprite was found.
        if (s.lavaHeight > 0.01f && s.lava != null) {
            // Copied to locals so the lambda captures a non-null sprite and fixed values.
            TextureAtlasSprite lava = s.lava;
            float y = s.lavaHeight;
            col.submitCustomGeometry(ps, lavaType, (pose, buf) -> {
                // Offsets -1..1 shifted by -0.5 give cells spanning x and z from -1.5 to 1.5,
                // centred on the rig axis.
                for (int ox = -1; ox <= 1; ox++) for (int oz = -1; oz <= 1; oz++) {
                    // 3×3 grid of lava faces at pool height.
                    lavaFace(pose, buf, light, ox - 0.5f, oz - 0.5f, y, lava);
                }
            });
        }
        // The rig pose is popped here, so the streams are positioned without the yaw or the
        // three-block drop.
        ps.popPose();

        Direction dir = s.facing;
        for (StreamState stream : s.streams) {
            ps.pushPose();
            // Each emitter sits 3.875 blocks out along the facing and one block up; facing east
            // (stepX 1) puts it at x 4.375.
            ps.translate(0.5 + dir.getStepX() * 3.875, 1.0, 0.5 + dir.getStepZ() * 3.875);
            col.submitCustomGeometry(ps, streamType, (pose, buf) -> RenderCrucible.emitStream(
                    pose, buf, stream.color(), dir, stream.len(), stream.age(), 0.625f, 0.625f));
            ps.popPose();
        }
    }

    /** One up-facing 1×1 lava sprite face at pool height. */
    private static void lavaFace(PoseStack.Pose pose, VertexConsumer buf, int light,
                                 float x, float z, float y, TextureAtlasSprite sprite) {
        // Corners run (+x,+z), (+x,z), (x,z), (x,+z), each paired with the matching corner of the
        // sprite's UV rectangle.
        vertex(pose, buf, light, x + 1, y, z + 1, sprite.getU1(), sprite.getV1());
        vertex(pose, buf, light, x + 1, y, z,     sprite.getU1(), sprite.getV0());
        vertex(pose, buf, light, x,     y, z,     sprite.getU0(), sprite.getV0());
        vertex(pose, buf, light, x,     y, z + 1, sprite.getU0(), sprite.getV1());
    }

    private static void vertex(PoseStack.Pose pose, VertexConsumer buf, int light,
                               float x, float y, float z, float u, float v) {
        // White vertex colour with an up normal (0, 1, 0) for every lava vertex.
        Vertices.emit(buf, pose, x, y, z, 0xFFFFFFFF, u, v, light, 0f, 1f, 0f);
    }
}
