/*
 * Draws the volcano as three beams updated every frame from the block entity's chargetime and
 * flashd fields and the level's game time. A non-zero chargetime hides all three and skips the
 * update. Otherwise flashd both lengthens the beams and fades their width, and game time sets the
 * two arcs' random seeds. The render box is fixed at construction and no instance is offered for
 * crumbling.
 */
package com.ralvetix.client.render.flywheel;

import com.hbm.client.render.flywheel.BeamVisual;
import com.hbm.client.render.flywheel.HbmDynamicBlockEntityVisual;
import com.hbm.render.util.BeamPronter;
import com.ralvetix.blockentity.deco.BlockEntityLightningVolcano;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import java.util.function.Consumer;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * A {@link BlockEntityLightningVolcano} drawn as three {@link BeamVisual beams} pointing upwards: a
 * spiral core and two random arcs that change their seed at different rates. The beams are hidden
 * while {@code chargetime} is non-zero.
 */
public final class VolcanoVisual extends HbmDynamicBlockEntityVisual<BlockEntityLightningVolcano> {

    private final BeamVisual core;
    private final BeamVisual arcSlow;
    private final BeamVisual arcFast;
    /**
     * Maps the beam's local origin to the block's bottom centre (0.5, 0, 0.5) and the local -Z
     * axis to +Y. Tracing the origin gives (0, 0.5, 0.5), then (0, -0.5, 0.5) after the X
     * rotation, then (0, 0, 0), and finally (0.5, 0, 0.5).
     */
    private final Matrix4f base = new Matrix4f()
            .translation(0.5f, 0f, 0.5f)
            .rotateY((float) Math.PI / 2f)
            .translate(0f, 0.5f, -0.5f)
            .rotateX((float) Math.PI / 2f)
            .translate(0f, 0.5f, 0.5f);
    private final AABB extent;

    public VolcanoVisual(VisualizationContext context, BlockEntityLightningVolcano blockEntity, float partialTick) {
        super(context, blockEntity, partialTick);
        this.core = new BeamVisual(context, this.level, this.pos, false, 6, 1.0f);
        this.arcSlow = new BeamVisual(context, this.level, this.pos, false, 2, 1.0f);
        this.arcFast = new BeamVisual(context, this.level, this.pos, false, 2, 1.0f);
        // Covers the beam column above the block, widened on both horizontal axes.
        this.extent = new AABB(this.pos).expandTowards(0, 202, 0).inflate(4, 0, 4);
        // Runs once so the beams are set or hidden before the first frame.
        writeFrame();
    }

    @Override
    protected void frame(DynamicVisual.Context context) {
        writeFrame();
    }

    private void writeFrame() {
        // While charging, the beams are only hidden and not updated.
        if (this.blockEntity.chargetime != 0) {
            this.core.hide();
            this.arcSlow.hide();
            this.arcFast.hide();
            return;
        }

        float flashd = this.blockEntity.flashd;
        // Fades from 1 down to 0 as flashd grows towards 110.
        float fade = 1.0f - Math.min(1.0f, flashd / 110.0f);
        // The beam runs 100 + flashd blocks along local -Z, which is upward; for example, flashd
        // 55 gives a length of 155 and a fade of 0.5.
        Vec3 skeleton = new Vec3(0, 0, -100 - flashd);

        long time = this.level.getGameTime();
        this.core.update(this.base, skeleton, BeamPronter.EnumWaveType.SPIRAL, 0, 8, 0.0f,
                3.0f * fade, 0x101020, 0x101020, 2.0f * fade);
        // Each arc reseeds at its own rate.
        this.arcSlow.update(this.base, skeleton, BeamPronter.EnumWaveType.RANDOM,
                (int) (time / 2) % 1000, 26, 3.0f, 0.125f, 0x202060, 0x202060, 0.5f * fade);
        // Advances every 4 ticks, half the slow arc's rate; for example, game time 4000 gives seed
        // 0, and 4004 gives seed 1.
        this.arcFast.update(this.base, skeleton, BeamPronter.EnumWaveType.RANDOM,
                (int) (time / 4) % 1000, 26, 3.0f, 0.125f, 0x202060, 0x202060, 0.5f * fade);
    }

    @Override
    protected AABB getRenderBoundingBox() {
        return this.extent;
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
    }

    @Override
    protected void _delete() {
        // Each beam is deleted, since the beams are created by this visual.
        this.core.delete();
        this.arcSlow.delete();
        this.arcFast.delete();
    }
}
