package com.ralvetix.client.render.flywheel;

import com.hbm.backport.client.flywheel.CutoutShaders;
import com.hbm.backport.client.flywheel.InstanceTypes;
import com.hbm.backport.client.flywheel.LightShaders;
import com.hbm.backport.client.flywheel.Materials;
import com.hbm.client.render.flywheel.HbmDynamicBlockEntityVisual;
import com.hbm.client.render.flywheel.LightBounds;
import com.hbm.client.render.flywheel.MeshPart;
import com.ralvetix.client.render.PosedParts;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.ShaderLightVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * One block entity drawn as a set of {@link PosedParts posed parts}, each its own
 * {@link TransformedInstance}. A part's pose is written only when it changes or the part becomes
 * visible, and a part that does not draw is hidden. Subclasses may add extra instances through
 * {@link #replaceExtras}.
 */
public class PosedPartsVisual<T extends BlockEntity> extends HbmDynamicBlockEntityVisual<T> implements ShaderLightVisual {

    /**
     * Part i of parts.parts() pairs with meshes[i], so the list must hold at least meshes.length
     * parts in the same order; meshesOf builds them that way.
     */
    private final PosedParts<T> parts;
    private final MeshPart[] meshes;
    private final TransformedInstance[] instances;
    private final Matrix4f[] poses;
    /**
     * The last pose actually sent to each instance, compared against the fresh pose so unchanged
     * parts are not rewritten.
     */
    private final Matrix4f[] written;
    /**
     * Whether part i drew last frame; relight and crumbling only count parts marked here.
     */
    private final boolean[] drawn;
    private final Matrix4f instancePose = new Matrix4f();
    private final AABB lit;
    private final AABB visible;
    private final double[] lightBoundsAccumulator = new double[6];
    private @Nullable AABB lastLightBounds;
    /**
     * False until the first writeFrame, so that first pass sets visibility and writes a transform
     * for every drawing part even though drawn[] starts all false.
     */
    private boolean initialized;
    // Additional instances supplied by a subclass; they also contribute to the light bounds.
    private List<Extra> extras = List.of();

    /** An extra instance, its mesh, and its pose relative to the block, used for light bounds. */
    protected record Extra(TransformedInstance instance, MeshPart part, Matrix4f local) {}

    public PosedPartsVisual(VisualizationContext context, T blockEntity, float partialTick,
                     PosedParts<T> parts, MeshPart[] meshes) {
        super(context, blockEntity, partialTick);
        this.parts = parts;
        this.meshes = meshes;
        this.lit = parts.lit().at(pos);
        this.visible = parts.drawn().at(pos);
        int count = meshes.length;
        this.instances = new TransformedInstance[count];
        this.poses = new Matrix4f[count];
        this.written = new Matrix4f[count];
        this.drawn = new boolean[count];
        for (int i = 0; i < count; i++) {
            instances[i] = instancerProvider()
                    .instancer(InstanceTypes.TRANSFORMED, meshes[i].model())
                    .createInstance();
            poses[i] = new Matrix4f();
            written[i] = new Matrix4f();
        }
        // Writes poses once here so instances and light sections are set before the first frame.
        writeFrame(partialTick);
    }

    /**
     * Builds one mesh per part, from the part's group of its model, culling back faces only where the
     * part asks for it.
     */
    public static <T extends BlockEntity> MeshPart[] meshesOf(PosedParts<T> parts) {
        var list = parts.parts();
        var meshes = new MeshPart[list.size()];
        for (int i = 0; i < meshes.length; i++) {
            var part = list.get(i);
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
            meshes[i] = MeshPart.obj(part.mesh().groups[part.groupId()], part.mesh().smoothing(), material);
        }
        return meshes;
    }

    @Override
    protected void frame(DynamicVisual.Context context) {
        writeFrame(context.partialTick());
    }

    private void writeFrame(float partialTick) {
        var list = parts.parts();
        boolean moved = false;
        for (int i = 0; i < instances.length; i++) {
            // The pose writes into poses[i] after it is reset to identity and reports whether the
            // part draws this frame.
            boolean draws = list.get(i).pose().at(blockEntity, partialTick, poses[i].identity());
            // A part that just became visible is always written, even if its pose matches the last one.
            boolean revealed = draws && (!initialized || !drawn[i]);
            // Visibility is only pushed when it changes, except on the first pass where every
            // instance gets it.
            if (draws != drawn[i] || !initialized) {
                instances[i].setVisible(draws);
            }
            drawn[i] = draws;
            // A hidden part keeps its old written pose; when it reappears, revealed forces a fresh
            // write.
            if (draws && (revealed || !poses[i].equals(written[i]))) {
                written[i].set(poses[i]);
                // world = render offset ∘ part pose
                instancePose.translation(visualPos.getX(), visualPos.getY(), visualPos.getZ()).mul(poses[i]);
                instances[i].setTransform(instancePose).light(0).setChanged();
                moved = true;
            }
        }
        initialized = true;
        // Relight runs only when some drawn pose was written; a part that only hides leaves the
        // previous light sections as they are.
        if (moved) {
            relight();
        }
    }

    /**
     * Deletes the current extra instances, replaces them with {@code next} and recomputes the light
     * bounds.
     */
    protected final void replaceExtras(List<Extra> next) {
        // The old instances are deleted here, so next must not contain any of them.
        for (var extra : extras) extra.instance().delete();
        extras = next;
        relight();
    }

    /**
     * Recomputes the light sections from the lit extent, every drawn part and every extra instance.
     */
    private void relight() {
        // Bounds start from the lit extent, so they never shrink below it.
        LightBounds.resetBounds(lightBoundsAccumulator, lit);
        for (int i = 0; i < instances.length; i++) {
            if (drawn[i]) LightBounds.includeLightBounds(lightBoundsAccumulator, meshes[i].model(), poses[i], pos);
        }
        for (var extra : extras) {
            LightBounds.includeLightBounds(lightBoundsAccumulator, extra.part().model(), extra.local(), pos);
        }
        // The previous bounds are passed in and the result is kept for the next call.
        lastLightBounds = LightBounds.sections(lightSections, lightBoundsAccumulator, lastLightBounds);
    }

    @Override
    public void setSectionCollector(SectionCollector sectionCollector) {
        super.setSectionCollector(sectionCollector);
        // The collector arrives after the constructor's first write, so register the current bounds now.
        relight();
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
        for (int i = 0; i < instances.length; i++) {
            // Hidden parts are left out of crumbling.
            if (drawn[i]) consumer.accept(instances[i]);
        }
        for (var extra : extras) {
            consumer.accept(extra.instance());
        }
    }

    @Override
    protected void _delete() {
        for (var instance : instances) {
            instance.delete();
        }
        for (var extra : extras) {
            extra.instance().delete();
        }
    }
}
