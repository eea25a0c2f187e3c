/*
 * Poses each part of a dyson launcher every frame and keeps Flywheel's light sections in step with
 * the parts that are drawn. Parts list entry i, mesh i and instance i all share one index, and the
 * last index is the shot. writeFrame sends a transform only when a part is revealed or its pose
 * differs from the one last written. Whenever a part moved, appeared or vanished, relight rebuilds
 * two section boxes, one for the other parts and one for the shot. It publishes them only when
 * they differ from the last published set.
 */
package com.ralvetix.client.render.flywheel;

import com.hbm.backport.client.flywheel.InstanceTypes;
import com.hbm.client.render.flywheel.HbmDynamicBlockEntityVisual;
import com.hbm.client.render.flywheel.LightBounds;
import com.hbm.client.render.flywheel.MeshPart;
import com.ralvetix.blockentity.machine.BlockEntityDysonLauncher;
import com.ralvetix.client.render.PosedParts;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.ShaderLightVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.Arrays;
import java.util.function.Consumer;

import net.minecraft.core.SectionPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

/**
 * Draws the dyson launcher as posed parts, one instance each. The last part is the shot, whose
 * light sections are boxed apart from the rest.
 */
public final class DysonLauncherVisual extends HbmDynamicBlockEntityVisual<BlockEntityDysonLauncher> implements ShaderLightVisual {
    private final PosedParts<BlockEntityDysonLauncher> parts;
    private final MeshPart[] meshes;
    private final TransformedInstance[] instances;
    private final Matrix4f[] poses;
    /**
     * The pose last sent to each instance, compared against the freshly computed one to skip
     * unchanged writes.
     */
    private final Matrix4f[] written;
    private final boolean[] drawn;
    private final Matrix4f instancePose = new Matrix4f();
    private final AABB lit;
    private final AABB visible;
    /**
     * Block-space bounds accumulator in LightBounds order, seeded from the lit box so the light
     * sections always cover it.
     */
    private final double[] near = new double[6];
    /**
     * Two section boxes of min x, y, z then max x, y, z: slots 0 to 5 cover the other parts and
     * slots 6 to 11 cover the shot.
     */
    private final int[] published = new int[12];
    private final int[] next = new int[12];
    /** Whether the shot was drawn when the light sections were last published. */
    private boolean publishedShot;
    /**
     * False until the first writeFrame, which forces every instance's visibility to be set once.
     */
    private boolean initialized;
    private boolean publishedAny;

    public DysonLauncherVisual(VisualizationContext context, BlockEntityDysonLauncher be, float partialTick, PosedParts<BlockEntityDysonLauncher> parts, MeshPart[] meshes) {
        super(context, be, partialTick);
        this.parts = parts;
        this.meshes = meshes;
        lit = parts.lit().at(pos);
        visible = parts.drawn().at(pos);

        int count = meshes.length;
        instances = new TransformedInstance[count];
        poses = new Matrix4f[count];
        written = new Matrix4f[count];
        drawn = new boolean[count];
        for (int i = 0; i < count; i++) {
            instances[i] = instancerProvider()
                    .instancer(InstanceTypes.TRANSFORMED, meshes[i].model()).createInstance();
            poses[i] = new Matrix4f();
            written[i] = new Matrix4f();
        }
        writeFrame(partialTick);
    }

    @Override
    protected void frame(DynamicVisual.Context ctx) {
        writeFrame(ctx.partialTick());
    }

    private void writeFrame(float partialTick) {
        var list = parts.parts();
        boolean moved = false;
        for (int i = 0; i < instances.length; i++) {
            // The pose callback fills poses[i] from identity and reports whether the part is drawn
            // this frame.
            boolean draws = list.get(i).pose().at(blockEntity, partialTick, poses[i].identity());
            boolean revealed = draws && (!initialized || !drawn[i]);
            if (draws != drawn[i] || !initialized) {
                instances[i].setVisible(draws);
                moved |= draws != drawn[i];
            }
            drawn[i] = draws;
            // A part that comes into view is written even when its pose has not changed.
            if (draws && (revealed || !poses[i].equals(written[i]))) {
                written[i].set(poses[i]);
                // Block-space pose shifted to the visual origin; instancePose is shared scratch,
                // overwritten for each part.
                instancePose.translation(visualPos.getX(), visualPos.getY(), visualPos.getZ()).mul(poses[i]);
                instances[i].setTransform(instancePose).light(0).setChanged();
                moved = true;
            }
        }
        initialized = true;
        // Moved or shown and hidden parts change the lit sections.
        if (moved) relight();
    }

    /**
     * Rebuilds the light sections from the drawn parts, with the shot boxed on its own, and
     * publishes them only when they changed.
     */
    private void relight() {
        if (lightSections == null) return;
        int shot = instances.length - 1;
        // Resets near to the lit box before adding the drawn non-shot parts.
        LightBounds.resetBounds(near, lit);
        for (int i = 0; i < shot; i++)
            if (drawn[i]) LightBounds.includeLightBounds(near, meshes[i].model(), poses[i], pos);
        sectionBox(near[0], near[1], near[2], near[3], near[4], near[5], next, 0);
        if (drawn[shot]) {
            var box = LightBounds.lightBounds(meshes[shot].model(), poses[shot], pos);
            sectionBox(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ, next, 6);
        }
        // A hidden shot leaves stale values in slots 6 to 11, so only the first 6 ints are
        // compared then. publishedShot catches the shot appearing or vanishing even when the
        // numbers match.
        if (publishedAny && publishedShot == drawn[shot] && Arrays.equals(next, 0, drawn[shot] ? 12 : 6, published, 0, drawn[shot] ? 12 : 6)) return;
        System.arraycopy(next, 0, published, 0, 12);
        publishedShot = drawn[shot];
        publishedAny = true;

        var sections = new LongOpenHashSet();
        addSections(sections, next, 0);
        if (drawn[shot]) addSections(sections, next, 6);
        lightSections.sections(sections);
    }

    /**
     * Floors each block coordinate and converts it to a section index. For example, -0.5 floors to
     * -1 and lands in section -1, and 17.2 floors to 17 and lands in section 1.
     */
    private static void sectionBox(double x0, double y0, double z0, double x1, double y1, double z1, int[] out, int at) {
        out[at] = SectionPos.blockToSectionCoord(Mth.floor(x0));
        out[at + 1] = SectionPos.blockToSectionCoord(Mth.floor(y0));
        out[at + 2] = SectionPos.blockToSectionCoord(Mth.floor(z0));
        out[at + 3] = SectionPos.blockToSectionCoord(Mth.floor(x1));
        out[at + 4] = SectionPos.blockToSectionCoord(Mth.floor(y1));
        out[at + 5] = SectionPos.blockToSectionCoord(Mth.floor(z1));
    }

    /**
     * Adds every section in the box, with both bounds inclusive.
     */
    private static void addSections(LongOpenHashSet sections, int[] box, int at) {
        for (int x = box[at]; x <= box[at + 3]; x++)
            for (int y = box[at + 1]; y <= box[at + 4]; y++)
                for (int z = box[at + 2]; z <= box[at + 5]; z++)
                    sections.add(SectionPos.asLong(x, y, z));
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
        // Only drawn parts take the block-breaking overlay.
        for (int i = 0; i < instances.length; i++) if (drawn[i]) consumer.accept(instances[i]);
    }

    @Override
    protected void _delete() {
        for (var instance : instances) instance.delete();
    }
}
