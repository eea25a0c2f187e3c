/*
 * Draws one rotating mesh of a block entity as a single transformed instance. The angle comes from
 * the part each frame and from the constructor. When the angle changes, the part turns it into a
 * block-relative pose, the render offset is prefixed, and the light sections are recomputed from
 * the fixed extent plus the posed mesh. The extent doubles as the render bounding box.
 */
package com.ralvetix.client.render.flywheel;

import com.hbm.backport.client.flywheel.CutoutShaders;
import com.hbm.backport.client.flywheel.InstanceTypes;
import com.hbm.backport.client.flywheel.LightShaders;
import com.hbm.backport.client.flywheel.Materials;
import com.hbm.client.render.flywheel.HbmDynamicBlockEntityVisual;
import com.hbm.client.render.flywheel.LightBounds;
import com.hbm.client.render.flywheel.MeshPart;
import com.ralvetix.client.render.SpinningPart;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.ShaderLightVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;

import java.util.function.Consumer;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * A single rotating part of a block entity. The instance transform and light bounds are rewritten
 * only when the angle changes.
 */
public final class SpinningPartVisual<T extends BlockEntity> extends HbmDynamicBlockEntityVisual<T> implements ShaderLightVisual {

    private final SpinningPart<T> part;
    private final MeshPart mesh;
    private final TransformedInstance instance;
    private final Matrix4f partPose = new Matrix4f();
    private final Matrix4f instancePose = new Matrix4f();
    private final AABB extent;
    private final double[] lightBoundsAccumulator = new double[6];
    private @Nullable AABB lastLightBounds;
    /**
     * NaN compares unequal to every float, including itself, so the first writeFrame never takes
     * the early return and always writes a transform.
     */
    private float lastAngle = Float.NaN;

    public SpinningPartVisual(VisualizationContext context, T blockEntity, float partialTick, SpinningPart<T> part, MeshPart mesh) {
        super(context, blockEntity, partialTick);
        this.part = part;
        this.mesh = mesh;
        // Fixed at construction; the angle never changes the render box, only the light bounds.
        this.extent = part.extent().at(pos);
        this.instance = instancerProvider()
                .instancer(InstanceTypes.TRANSFORMED, mesh.model())
                .createInstance();
        // Writes the initial pose so the instance is placed before the first frame.
        writeFrame(partialTick);
    }

    /** Builds the part's mesh from its group of the model, culling back faces only where the part asks for it. */
    public static <T extends BlockEntity> MeshPart meshOf(SpinningPart<T> part) {
        Material material = SimpleMaterial.builderOf(part.cull()
                        ? Materials.CUTOUT
                        : Materials.CUTOUT_NO_CULL)
                .texture(part.texture())
                .mipmap(false)
                .cutout(CutoutShaders.ONE_TENTH)
                .light(LightShaders.SMOOTH)
                .ambientOcclusion(false)
                .cardinalLightingMode(CardinalLightingMode.CHUNK)
                .build();
        // groupId indexes the model's groups directly, so it must be a valid index.
        return MeshPart.obj(part.mesh().groups[part.groupId()], part.mesh().smoothing(), material);
    }

    @Override
    protected void frame(DynamicVisual.Context context) {
        writeFrame(context.partialTick());
    }

    private void writeFrame(float partialTick) {
        float angle = part.angle().at(blockEntity, partialTick);
        // Exact float equality: any change, however small, rewrites the instance and the light
        // bounds.
        if (angle == lastAngle) return; // nothing to rewrite while the angle is unchanged
        lastAngle = angle;
        // Reset to identity first, so the pose is built from scratch rather than composed onto the
        // previous angle's pose.
        part.pose(blockState, angle, partPose.identity());
        // world = render offset ∘ the rotated part
        instancePose.translation(visualPos.getX(), visualPos.getY(), visualPos.getZ()).mul(partPose);
        instance.setTransform(instancePose).light(0).setChanged();
        // Seeded with the extent, so the light bounds never fall below it whatever the angle.
        LightBounds.resetBounds(lightBoundsAccumulator, extent);
        LightBounds.includeLightBounds(lightBoundsAccumulator, mesh.model(), partPose, pos);
        lastLightBounds = LightBounds.sections(lightSections, lightBoundsAccumulator, lastLightBounds);
    }

    @Override
    public void setSectionCollector(SectionCollector sectionCollector) {
        super.setSectionCollector(sectionCollector);
        // The collector arrives after the first write, so register the current bounds now.
        LightBounds.resetBounds(lightBoundsAccumulator, extent);
        LightBounds.includeLightBounds(lightBoundsAccumulator, mesh.model(), partPose, pos);
        // Passes null as the previous bounds instead of lastLightBounds, so the sections are
        // computed without the earlier result.
        lastLightBounds = LightBounds.sections(lightSections, lightBoundsAccumulator, null);
    }

    @Override
    protected AABB getRenderBoundingBox() {
        return extent;
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        // Always offers the one instance, since the part is never hidden.
        consumer.accept(instance);
    }

    @Override
    protected void _delete() {
        instance.delete();
    }
}
