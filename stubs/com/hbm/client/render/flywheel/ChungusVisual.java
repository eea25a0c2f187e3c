// Stand-in for the base mod's com.hbm.client.render.flywheel.ChungusVisual: only what ralvetix calls.
package com.hbm.client.render.flywheel;

import com.hbm.blockentity.machine.BlockEntityChungus;
import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import java.util.function.Consumer;
import net.minecraft.world.phys.AABB;

// The machine's moving parts; their meshes are the base mod's and are not loaded here.
public class ChungusVisual extends HbmDynamicBlockEntityVisual<BlockEntityChungus> {
    private final TransformedInstance[] instances = new TransformedInstance[0];

    public ChungusVisual(VisualizationContext ctx, BlockEntityChungus blockEntity, float partialTick) {
        super(ctx, blockEntity, partialTick);
    }

    @Override
    protected void frame(DynamicVisual.Context context) {
        updateMovingParts(context.partialTick());
    }

    private void updateMovingParts(float partialTick) {
    }

    @Override
    protected AABB getRenderBoundingBox() {
        return new AABB(pos);
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        for (TransformedInstance instance : instances) consumer.accept(instance);
    }

    @Override
    protected void _delete() {
        for (TransformedInstance instance : instances) instance.delete();
    }
}
