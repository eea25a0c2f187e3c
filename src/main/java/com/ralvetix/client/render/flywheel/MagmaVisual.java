/*
 * Poses a multiblock drill's head and blades, nine lava surface faces and a pool of pour-stream
 * visuals, all in one frame built once from the core's facing. The constructor creates every
 * instance and calls animate once, and frame calls animate again on each render frame with the
 * partial tick. Drill and lava poses are rewritten only when their interpolated value differs from
 * the last one written. Pour streams are matched to the block entity's stream list on every frame.
 * The scratch matrices local and pose are shared by all pose writes, so each is filled just before
 * it is used.
 */
package com.ralvetix.client.render.flywheel;

import com.hbm.backport.client.blockmodel.BlockStateModelSet;
import com.hbm.backport.client.flywheel.CutoutShaders;
import com.hbm.backport.client.flywheel.InstanceTypes;
import com.hbm.backport.client.flywheel.LightShaders;
import com.hbm.backport.client.flywheel.Materials;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.client.render.flywheel.HbmDynamicBlockEntityVisual;
import com.hbm.client.render.flywheel.MeshPart;
import com.hbm.client.render.flywheel.PourVisual;
import com.hbm.lib.crankshaft.AffineUvTransformedInstance;
import com.hbm.render.loader.HFRWavefrontObject;
import com.ralvetix.blockentity.machine.BlockEntityMachineMagma;
import com.ralvetix.client.render.RenderMagma;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.ShaderLightVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;

import java.util.ArrayList;
import java.util.function.Consumer;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

/**
 * Magma drill visual. The drill head and blades turn with the drill rotation, a 3x3 grid of lava
 * faces follows the lava height, and the pour streams use {@link PourVisual}. The part poses are
 * only rewritten when the rotation or lava height changes.
 */
public final class MagmaVisual extends HbmDynamicBlockEntityVisual<BlockEntityMachineMagma> implements ShaderLightVisual {
    /**
     * A single upward-facing quad on the block atlas; animate narrows its UVs per instance to the
     * lava sprite.
     */
    private static final MeshPart LAVA = MeshPart.face(Direction.UP, MeshPart.litCutout(TextureAtlas.LOCATION_BLOCKS));

    private final TransformedInstance drillHead;
    private final TransformedInstance blades;
    /**
     * Filled with dx as the outer loop and dz as the inner one, so index 0 is the cell at dx = -1,
     * dz = -1 and index 4 is the centre cell.
     */
    private final AffineUvTransformedInstance[] lava = new AffineUvTransformedInstance[9];
    /**
     * Pooled pour visuals: entry i serves the i-th stream that is under 20 ticks old, and surplus
     * entries are deleted from the end.
     */
    private final ArrayList<PourVisual> pours = new ArrayList<>();
    private final Direction facing;
    /** Core-relative drill frame, without the visual origin. */
    private final Matrix4f base = new Matrix4f();
    private final Matrix4f local = new Matrix4f();
    private final Matrix4f pose = new Matrix4f();
    private final AABB extent;
    /**
     * NaN never compares equal to any float, so the first animate call always writes both the
     * drill poses and the lava faces.
     */
    private float lastRotation = Float.NaN, lastLavaHeight = Float.NaN;

    public MagmaVisual(VisualizationContext context, BlockEntityMachineMagma blockEntity, float partialTick,
                       MeshPart drillHeadMesh, MeshPart bladesMesh) {
        super(context, blockEntity, partialTick);
        facing = BlockMultiblockCore.coreFacing(blockState);
        // Degrees become radians through the factor pi/180. The frame then drops three blocks, so
        // every later y offset counts from three blocks below the origin.
        base.translation(0.5F, 0, 0.5F).rotateY(RenderMagma.yaw(facing) * 0.017453292F)
                .translate(0, -3, 0);
        extent = RenderMagma.extent(pos);
        drillHead = instancerProvider().instancer(InstanceTypes.TRANSFORMED, drillHeadMesh.model()).createInstance();
        blades = instancerProvider().instancer(InstanceTypes.TRANSFORMED, bladesMesh.model()).createInstance();
        for (int i = 0; i < lava.length; i++) lava[i] = instancerProvider().instancer(AffineUvTransformedInstance.TYPE, LAVA.model()).createInstance();

        // Writes the initial poses so the instances are placed as soon as they exist.
        animate(partialTick);
    }

    /** One material for every drill part: cutout textures without mipmaps, smooth lighting, no AO,
     *  chunk cardinal lighting. */
    public static MeshPart meshOf(HFRWavefrontObject mesh, String group, ResourceLocation texture) {
        Material material = SimpleMaterial.builderOf(Materials.CUTOUT)
                .texture(texture)
                .mipmap(false)
                .cutout(CutoutShaders.ONE_TENTH)
                .light(LightShaders.SMOOTH)
                .ambientOcclusion(false)
                .cardinalLightingMode(CardinalLightingMode.CHUNK)
                .build();
        // The group name is resolved to an index with partId, and the mesh's smoothing setting is
        // passed along with the shared material.
        return MeshPart.obj(mesh.groups[mesh.partId(group)], mesh.smoothing(), material);
    }

    @Override
    protected void frame(DynamicVisual.Context context) {
        animate(context.partialTick());
    }

    private void animate(float partialTick) {
        // Linear interpolation in degrees between the last two ticks: prevDrillRotation 10,
        // drillRotation 20 and partial tick 0.5 give 15.
        float rotation = blockEntity.prevDrillRotation + (blockEntity.drillRotation - blockEntity.prevDrillRotation) * partialTick;
        if (rotation != lastRotation) {
            lastRotation = rotation;
            place(drillHead, local.set(base).rotateY(rotation * 0.017453292F));
            // The blades take the negated angle, so they counter-rotate against the head at the
            // same rate.
            place(blades, local.set(base).rotateY(-rotation * 0.017453292F));
        }

        float height = blockEntity.prevLavaHeight + (blockEntity.lavaHeight - blockEntity.prevLavaHeight) * partialTick;
        // Heights at or below 0.01 hide all nine faces.
        boolean shown = height > 0.01F;
        if (height != lastLavaHeight) {
            lastLavaHeight = height;
            // The lava sprite is looked up only when the height changes, from the lava block's
            // particle material in the current block-state models.
            TextureAtlasSprite sprite = BlockStateModelSet.current().getParticleMaterial(Blocks.LAVA.defaultBlockState()).sprite();
            int i = 0;
            for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
                AffineUvTransformedInstance face = lava[i++];
                face.setVisible(shown);

                if (shown) {
                    // Centres each face on its grid cell. Together with the -3 in base, the face
                    // sits at height - 4 relative to the origin, so a height of 1 puts it three
                    // blocks below.
                    local.set(base).translate(dx - 0.5F, height - 1, dz - 0.5F);
                    pose.translation(visualPos.getX(), visualPos.getY(), visualPos.getZ()).mul(local);
                    face.setTransform(pose).light(0);
                    // The region is passed as the sprite's minimum UV plus its width and height in
                    // atlas units, so the face samples only the lava sprite.
                    face.uvRegion(sprite.getU0(), sprite.getV0(), sprite.getU1() - sprite.getU0(), sprite.getV1() - sprite.getV0()).setChanged();
                }
            }
        }

        // Pour streams: one recycled visual per stream younger than 20 ticks; leftover visuals are deleted.
        long now = level.getGameTime();
        int used = 0;
        for (BlockEntityMachineMagma.PourStream stream : blockEntity.streams) {
            // Age in ticks with sub-tick precision: a stream born at game time 100 and seen at
            // time 105 with partial tick 0.25 is 5.25 ticks old.
            float age = now - stream.birth() + partialTick;
            if (age >= 20.0F) continue;
            // Grows the pool only when every existing visual has already been used in this frame.
            if (used == pours.size()) pours.add(new PourVisual(visualizationContext, level, pos));
            // The last three numbers are the offset from the block along the facing: for a step x
            // of 1 and a step z of 0 they are 4.375, 1 and 0.5.
            pours.get(used++).update(stream.color(), facing, stream.len(), age, 0.625F, 0.625F, (float) (0.5 + facing.getStepX() * 3.875), 1, (float) (0.5 + facing.getStepZ() * 3.875));
        }
        while (pours.size() > used) pours.removeLast().delete();
    }

    private void place(TransformedInstance instance, Matrix4f partPose) {
        // Prepends the visual origin, because partPose holds only the core-relative frame.
        pose.translation(visualPos.getX(), visualPos.getY(), visualPos.getZ()).mul(partPose);
        instance.setTransform(pose).light(0).setChanged();
    }

    @Override
    protected AABB getRenderBoundingBox() {
        return extent;
    }

    /**
     * Only the drill head and blades receive the block-breaking overlay; the lava faces and pours
     * are left out.
     */
    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        consumer.accept(drillHead);
        consumer.accept(blades);
    }

    @Override
    protected void _delete() {
        drillHead.delete();
        blades.delete();
        for (AffineUvTransformedInstance face : lava) face.delete();
        for (PourVisual pour : pours) pour.delete();
        pours.clear();
    }
}
