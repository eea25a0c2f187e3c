/*
 * Draws the dyson receiver's posed parts through PosedPartsVisual and adds two beams rising from a
 * shared base pose. The constructor fixes that pose, and each frame runs the parent's part update
 * before beams. Both beams are hidden unless the block entity reports receiving with a positive
 * beam length.
 */
package com.ralvetix.client.render.flywheel;

import com.hbm.client.render.flywheel.BeamVisual;
import com.hbm.client.render.flywheel.MeshPart;
import com.hbm.render.util.BeamPronter;
import com.ralvetix.blockentity.machine.BlockEntityDysonReceiver;
import com.ralvetix.client.render.PosedParts;
import com.ralvetix.client.render.SkyRenders;

import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import org.joml.Matrix4f;

/**
 * The dyson receiver's posed parts plus two beams, a spiral and a random one, shown while it
 * is receiving.
 */
public final class DysonReceiverVisual extends PosedPartsVisual<BlockEntityDysonReceiver> {
    private static final int COLOR = 0x804400;

    private final BeamVisual spiral;
    private final BeamVisual random;
    private final Matrix4f base = new Matrix4f();

    public DysonReceiverVisual(VisualizationContext context, BlockEntityDysonReceiver be, float partialTick, PosedParts<BlockEntityDysonReceiver> parts, MeshPart[] meshes) {
        super(context, be, partialTick, parts, meshes);
        // Beam origin: the receiver's base pose lifted 1.5 blocks, computed once because it does
        // not change.
        SkyRenders.base(be, base).translate(0, 1.5F, 0);

        spiral = new BeamVisual(context, level, pos, false, 2, 1F);
        random = new BeamVisual(context, level, pos, false, 2, 1F);
        beams();
    }

    @Override
    protected void frame(DynamicVisual.Context context) {
        super.frame(context);
        beams();
    }

    private void beams() {
        // A zero or negative length hides both beams instead of drawing an empty one.
        if (!blockEntity.isReceiving || blockEntity.beamLength <= 0) {
            spiral.hide();
            random.hide();
            return;
        }
        int length = blockEntity.beamLength;

        spiral.update(base, 0, 0, length, BeamPronter.EnumWaveType.SPIRAL, 0, 1, 0.0F, 0.4F, COLOR, COLOR);
        // Unlike the spiral, the random beam takes an argument from game time modulo 1000, so its
        // shape changes each tick. It also takes length / 2 where the spiral takes 1.
        random.update(base, 0, 0, length, BeamPronter.EnumWaveType.RANDOM, (int) (level.getGameTime() % 1_000L), length / 2, 0.0625F, 0.4F, COLOR, COLOR);
    }

    @Override
    protected void _delete() {
        super._delete();
        spiral.delete();
        random.delete();
    }
}
