/*
 * Animates the HTR engine's rotor pair and exhaust plume each frame from a shared base pose. The
 * rotor and its light sections are recomputed only when the interpolated angle changes. The plume
 * is rewritten on every frame it shows, because its stretch draws a fresh random number each time.
 * Plume visibility is toggled only on the shown and hidden transitions that plumeShown tracks.
 */
package com.ralvetix.client.render.flywheel;

import com.hbm.backport.ARGB;
import com.hbm.backport.client.flywheel.InstanceTypes;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.client.render.flywheel.HbmDynamicBlockEntityVisual;
import com.hbm.client.render.flywheel.LightBounds;
import com.hbm.client.render.flywheel.MeshPart;
import com.hbm.lib.crankshaft.UvTransformedInstance;
import com.hbm.main.ResourceManager;
import com.hbm.render.loader.HFRWavefrontObject;
import com.hbm.util.Facing;
import com.hbm.util.GameTime;
import com.ralvetix.blockentity.machine.BlockEntityMachineHTRNeo;
import com.ralvetix.client.render.StationModels;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.ShaderLightVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * The HTR engine's moving parts: two rotor groups that turn with the block's rotor angle, and an
 * exhaust plume with a scrolling sparkle layer that stretches with thrust.
 *
 * <p>The lit box is the core block alone; {@link #visibleBounds} reaches 22 blocks out around it.
 */
public final class HTRNeoVisual extends HbmDynamicBlockEntityVisual<BlockEntityMachineHTRNeo> implements ShaderLightVisual {
    private static final HFRWavefrontObject MODEL = StationModels.htrf4_neo;
    private static final MeshPart ROTOR = part("Rotor", MeshPart.litCutout(StationModels.htrf4_neo_tex));
    private static final MeshPart ROTOR_2 = part("Rotor2", MeshPart.litCutout(StationModels.htrf4_neo_tex));
    private static final MeshPart EXHAUST = part("Exhaust", StationMaterials.blended(StationModels.htrf4_exhaust_tex));
    /**
     * Reuses the exhaust mesh group with an additive sparkle texture, drawn over the blended
     * exhaust.
     */
    private static final MeshPart SPARKLE = part("Exhaust", StationMaterials.additive(ResourceManager.fusion_plasma_sparkle_tex));

    private final TransformedInstance rotor;
    private final TransformedInstance rotor2;
    private final TransformedInstance exhaust;
    private final UvTransformedInstance sparkle;
    private final RandomSource random = RandomSource.create();
    /** block-space pose of the model; the moving parts hang off this */
    private final Matrix4f base = new Matrix4f();
    private final Matrix4f rotorPose = new Matrix4f();
    private final Matrix4f plumePose = new Matrix4f();
    private final Matrix4f instancePose = new Matrix4f();
    private final AABB lit;
    private final AABB visible;
    private final double[] lightBounds = new double[6];
    /**
     * Sections last published, handed back to LightBounds.sections so it can tell whether they
     * changed.
     */
    private @Nullable AABB lastLightBounds;
    /** the rotor is re-posed only when its angle changes */
    private float lastRotor = Float.NaN;
    /** plume visibility is toggled only when it appears or disappears */
    private boolean plumeShown;

    public HTRNeoVisual(VisualizationContext context, BlockEntityMachineHTRNeo be, float partialTick) {
        super(context, be, partialTick);
        BlockPos p = pos;
        this.lit = new AABB(p);
        // The box spans 45 blocks in x and z and 5 in y around the core.
        this.visible = new AABB(
                p.getX() - 22, p.getY() - 2, p.getZ() - 22,
                p.getX() + 23, p.getY() + 3, p.getZ() + 23);

        // model origin two blocks below the core, turned to the core's facing
        base.translation(0.5F, -2, 0.5F).rotateY(Facing.yaw(blockState.getValue(BlockMultiblockCore.FACING), 90) * Mth.DEG_TO_RAD);

        rotor = instancerProvider().instancer(InstanceTypes.TRANSFORMED, ROTOR.model()).createInstance();
        rotor2 = instancerProvider().instancer(InstanceTypes.TRANSFORMED, ROTOR_2.model()).createInstance();
        exhaust = instancerProvider().instancer(InstanceTypes.TRANSFORMED, EXHAUST.model()).createInstance();
        sparkle = instancerProvider().instancer(InstanceTypes.UV_TRANSFORMED, SPARKLE.model()).createInstance();
        // Both plume instances start hidden to match plumeShown = false.
        exhaust.setVisible(false);
        sparkle.setVisible(false);
        writeFrame(partialTick);
    }

    private static MeshPart part(String group, Material material) {
        return MeshPart.obj(MODEL.groups[MODEL.partId(group)], MODEL.smoothing(), material);
    }

    @Override
    protected void frame(DynamicVisual.Context ctx) {
        writeFrame(ctx.partialTick());
    }

    private void writeFrame(float partialTick) {
        // Linear blend of the previous and current angle. For example, prev 10, rotor 20 and
        // partialTick 0.25 give 12.5.
        float angle = blockEntity.prevRotor + (blockEntity.rotor - blockEntity.prevRotor) * partialTick;
        if (angle != lastRotor) {
            lastRotor = angle;
            // the rotor turns about the Z axis at a height of 2.5
            rotorPose.set(base).translate(0, 2.5F, 0).rotateZ(angle * Mth.DEG_TO_RAD).translate(0, -2.5F, 0);
            write(rotor, rotorPose);
            write(rotor2, rotorPose);
            // light sections follow the posed rotor bounds
            LightBounds.resetBounds(lightBounds, lit);
            LightBounds.includeLightBounds(lightBounds, ROTOR.model(), rotorPose, pos);
            LightBounds.includeLightBounds(lightBounds, ROTOR_2.model(), rotorPose, pos);
            // The result becomes the new reference for the next change.
            lastLightBounds = LightBounds.sections(lightSections, lightBounds, lastLightBounds);
        }

        // the plume length flickers slightly and scales with thrust
        float trailStretch = random.nextFloat();
        // nextFloat is in [0, 1), so the factor lies in (1.1, 1.2]. For example, 0.5 gives 1.175,
        // and with thrust 0.5 the stretch is 0.5875. Zero or negative thrust hides the plume.
        trailStretch = (1.2F - trailStretch * trailStretch * 0.1F) * blockEntity.thrustAmount;
        if (trailStretch <= 0) {
            if (plumeShown) {
                exhaust.setVisible(false);
                sparkle.setVisible(false);
            }
            plumeShown = false;
            return;
        }
        if (!plumeShown) {
            exhaust.setVisible(true);
            sparkle.setVisible(true);
        }
        plumeShown = true;

        // the plume is stretched about z = 12
        plumePose.set(base).translate(0, 0, 12).scale(1, 1, trailStretch).translate(0, 0, -12);
        instancePose.translation(visualPos.getX(), visualPos.getY(), visualPos.getZ()).mul(plumePose);
        float r = blockEntity.plasmaR, g = blockEntity.plasmaG, b = blockEntity.plasmaB;
        float thrust = blockEntity.thrustAmount;
        exhaust.setTransform(instancePose).colorArgb(color(r, g, b, thrust)).light(0).setChanged();
        // The sparkle texture scrolls over time.
        float spin = (float) (GameTime.now() / 250.0 % 1.0);
        sparkle.setTransform(instancePose);
        // Doubling the colour makes any channel above 0.5 clamp to full. The sparkle's alpha is
        // three quarters of the thrust.
        sparkle.colorArgb(color(r * 2, g * 2, b * 2, thrust * 0.75F)).light(0);
        sparkle.uvRegion(0, spin, 0, 1).setChanged();
    }

    private void write(TransformedInstance instance, Matrix4f pose) {
        // Shares the instancePose scratch with the plume, and both rotors take the same pose.
        instancePose.translation(visualPos.getX(), visualPos.getY(), visualPos.getZ()).mul(pose);
        instance.setTransform(instancePose).light(0).setChanged();
    }

    private static int color(float r, float g, float b, float a) {
        // Clamps every channel to [0, 1], so a thrust or colour above 1 saturates instead of
        // wrapping.
        return ARGB.colorFromFloat(Mth.clamp(a, 0, 1), Mth.clamp(r, 0, 1), Mth.clamp(g, 0, 1), Mth.clamp(b, 0, 1));
    }

    @Override
    protected AABB getRenderBoundingBox() {
        return lit;
    }

    @Override
    protected AABB visibleBounds() {
        return visible;
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        // Only the rotors take the block-breaking overlay; the plume is left out.
        consumer.accept(rotor);
        consumer.accept(rotor2);
    }

    @Override
    protected void _delete() {
        rotor.delete();
        rotor2.delete();
        exhaust.delete();
        sparkle.delete();
    }
}
