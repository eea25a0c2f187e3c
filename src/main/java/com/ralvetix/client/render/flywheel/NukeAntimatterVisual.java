/*
 * Draws the antimatter bomb's core as a small sphere that bobs above the block, plus three beam
 * visuals, all in a frame turned to the block's horizontal facing. The constructor creates one
 * instance per sphere mesh part and the three BeamVisuals, then writes the first frame. Frame
 * repeats that write on every render frame. The shown flag records whether the parts are visible,
 * so visibility is switched only when the block entity's core flag changes and not on every frame.
 */
package com.ralvetix.client.render.flywheel;

import com.hbm.backport.client.flywheel.CutoutShaders;
import com.hbm.backport.client.flywheel.InstanceTypes;
import com.hbm.backport.client.flywheel.LightShaders;
import com.hbm.backport.client.flywheel.Materials;
import com.hbm.blocks.machine.BlockMachineHorizontal;
import com.hbm.client.render.RenderNukeFstbmb;
import com.hbm.client.render.flywheel.BeamVisual;
import com.hbm.client.render.flywheel.HbmDynamicBlockEntityVisual;
import com.hbm.client.render.flywheel.MeshPart;
import com.hbm.main.ResourceManager;
import com.hbm.render.util.BeamPronter;
import com.hbm.util.GameTime;
import com.ralvetix.blockentity.bomb.BlockEntityNukeAntimatter;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.ShaderLightVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;

import java.util.function.Consumer;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * The antimatter bomb's core sphere and energy beams. The three beams are the shared flywheel
 * {@link BeamVisual}; the sphere bobs up and down, and everything is hidden while the bomb has no core.
 */
public final class NukeAntimatterVisual extends HbmDynamicBlockEntityVisual<BlockEntityNukeAntimatter> implements ShaderLightVisual {
    /**
     * Vector passed to every BeamVisual update, 2.5 blocks straight up.
     */
    private static final Vec3 BEAM = new Vec3(0, 2.5, 0);
    /**
     * Uniform scale of the sphere, which also scales its bob amplitude.
     */
    private static final float SCALE = 0.1F;
    private static final int CORE_COLOR = 0xff010101;
    private static final int SPIRAL_COLOR = 0x00080810;
    private static final int RANDOM_COLOR = 0x00101030;

    // Cutout sphere on a white texture: smooth lighting, no overlay, no AO, no cardinal lighting.
    private static final Material SPHERE_MATERIAL = SimpleMaterial.builderOf(Materials.CUTOUT)
            .texture(ResourceManager.white_tex)
            .mipmap(false)
            .cutout(CutoutShaders.ONE_TENTH)
            .light(LightShaders.SMOOTH)
            .useOverlay(false)
            .ambientOcclusion(false)
            .cardinalLightingMode(CardinalLightingMode.OFF)
            .build();
    /**
     * One model for each part of the sphere mesh, all with the same material.
     */
    private static final MeshPart[] SPHERE_PARTS = MeshPart.objParts(ResourceManager.sphere_uv, SPHERE_MATERIAL);

    private final TransformedInstance[] spheres;
    private final BeamVisual spiral;
    private final BeamVisual[] randoms = new BeamVisual[2];
    /** Block-centred frame turned to the facing, without the visual origin. */
    private final Matrix4f basePose = new Matrix4f();
    private final Matrix4f spherePose = new Matrix4f();
    private final Matrix4f beamPose = new Matrix4f();
    private final Matrix4f instancePose = new Matrix4f();
    /**
     * Starts true, so a first frame without a core runs the hide branch once.
     */
    private boolean shown = true;

    public NukeAntimatterVisual(VisualizationContext context, BlockEntityNukeAntimatter blockEntity, float partialTick) {
        super(context, blockEntity, partialTick);
        float yaw = RenderNukeFstbmb.yawFor(blockState.getValue(BlockMachineHorizontal.FACING));
        // Turn about the block centre by the facing yaw; the beams start one block up.
        basePose.translation(0.5F, 0, 0.5F).rotateY(yaw * 0.017453292F);
        beamPose.set(basePose).translate(0, 1, 0);

        spheres = new TransformedInstance[SPHERE_PARTS.length];
        // One instance per sphere part; writeFrame gives all of them the same pose and colour.
        for (int i = 0; i < SPHERE_PARTS.length; i++) spheres[i] = instancerProvider().instancer(InstanceTypes.TRANSFORMED, SPHERE_PARTS[i].model()).createInstance();

        // One spiral beam and two random beams, each with its own BeamVisual.
        spiral = new BeamVisual(context, level, pos, false, 6, 1);
        for (int i = 0; i < randoms.length; i++) randoms[i] = new BeamVisual(context, level, pos, false, 2, 1);

        writeFrame(partialTick);
    }

    @Override
    protected void frame(DynamicVisual.Context context) {
        writeFrame(context.partialTick());
    }

    /** Writes the bobbing sphere and the three beams, with no per-frame allocation. */
    private void writeFrame(float partialTick) {
        // Without a core, everything is hidden once on the transition, and later frames return
        // early without touching any instance.
        if (!blockEntity.core) {
            if (shown) {
                for (TransformedInstance sphere : spheres) sphere.setVisible(false);
                spiral.hide();
                for (BeamVisual beam : randoms) beam.hide();
                shown = false;
            }

            return;
        }

        // Ticks from GameTime plus the partial tick; the sphere bobs on a sine of them.
        double ticks = GameTime.millis(blockEntity.getLevel()) / 50.0 + partialTick;
        // The sine argument advances 0.1 per tick and is wrapped to one full turn, which gives a
        // period of about 63 ticks.
        float s = (float) Math.sin((ticks * 0.1) % (Math.PI * 2));
        // The bob amplitude is 0.125 times the sphere scale, so s between -1 and 1 gives heights
        // from 2.3875 to 2.4125 above the frame origin.
        float h = 2.4F + (s * 0.125F * SCALE);
        spherePose.set(basePose).translate(0, h, 0).scale(SCALE);
        // Visual origin first, then the block-centred sphere pose.
        instancePose.translation(visualPos.getX(), visualPos.getY(), visualPos.getZ()).mul(spherePose);
        for (TransformedInstance sphere : spheres) {
            // The spheres are made visible again only after a hidden stretch. The flag is set
            // after the loop so that every part gets the call.
            if (!shown) sphere.setVisible(true);
            sphere.setTransform(instancePose).colorArgb(CORE_COLOR).light(0).setChanged();
        }

        this.shown = true;

        // Whole ticks for the random beams: at tick 10 the fourth update argument is 5 for the
        // first beam and 2 for the second, and both wrap at 1000.
        int tick = (int) ticks;
        spiral.update(beamPose, BEAM, BeamPronter.EnumWaveType.SPIRAL, 0, 1, 0, 0.010000001F, SPIRAL_COLOR, SPIRAL_COLOR);
        randoms[0].update(beamPose, BEAM, BeamPronter.EnumWaveType.RANDOM, (tick / 2) % 1000, 6, 0.1F, 0.00625F, RANDOM_COLOR, RANDOM_COLOR);
        randoms[1].update(beamPose, BEAM, BeamPronter.EnumWaveType.RANDOM, (tick / 4) % 1000, 6, 0.1F, 0.00625F, RANDOM_COLOR, RANDOM_COLOR);
    }

    @Override
    protected AABB getRenderBoundingBox() {
        // Spans three blocks on x and z around the block, and four blocks up from its base.
        return new AABB(pos.getX() - 1, pos.getY(), pos.getZ() - 1, pos.getX() + 2, pos.getY() + 4, pos.getZ() + 2);
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        // Only the sphere parts receive the block-breaking overlay; the beams are left out.
        for (TransformedInstance sphere : spheres) consumer.accept(sphere);
    }

    @Override
    protected void _delete() {
        // Deletes the sphere instances and all three beam visuals.
        for (TransformedInstance sphere : spheres) sphere.delete();
        spiral.delete();
        for (BeamVisual beam : randoms) beam.delete();
    }
}
