// Stand-in for the base mod's com.hbm.client.render.flywheel.LPW2Visual: only what ralvetix calls.
package com.hbm.client.render.flywheel;

import com.hbm.blockentity.machine.BlockEntityMachineLPW2;
import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import java.util.function.Consumer;
import net.minecraft.world.phys.AABB;

// The engine's animated parts; their meshes are the base mod's and are not loaded here.
public class LPW2Visual extends HbmDynamicBlockEntityVisual<BlockEntityMachineLPW2> {
    private double engineTime;
    private double errorScroll;

    public LPW2Visual(VisualizationContext ctx, BlockEntityMachineLPW2 blockEntity, float partialTick) {
        super(ctx, blockEntity, partialTick);
    }

    @Override
    protected void frame(DynamicVisual.Context context) {
        writeFrame(context.partialTick());
    }

    // The engine's animation clock and the terminal's error timer, in ticks, for this frame's parts.
    private void writeFrame(float partialTick) {
        double time = (blockEntity.getLevel() == null ? 0L : blockEntity.getLevel().getGameTime()) + partialTick;
        double errorTimer = time / 3.0;
        engineTime = time;
        errorScroll = errorTimer % 1.0;
    }

    @Override
    protected AABB getRenderBoundingBox() {
        return new AABB(pos);
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
    }

    @Override
    protected void _delete() {
    }
}
