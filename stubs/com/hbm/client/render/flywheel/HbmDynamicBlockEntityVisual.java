// Stand-in for the base mod's com.hbm.client.render.flywheel.HbmDynamicBlockEntityVisual: only what ralvetix calls.
package com.hbm.client.render.flywheel;

import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.visual.AbstractBlockEntityVisual;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

// A block entity visual updated every frame; subclasses write their instances in frame().
public abstract class HbmDynamicBlockEntityVisual<T extends BlockEntity> extends AbstractBlockEntityVisual<T> implements DynamicVisual {
    private AABB visible;

    public HbmDynamicBlockEntityVisual(VisualizationContext ctx, T blockEntity, float partialTick) {
        super(ctx, blockEntity, partialTick);
    }

    protected abstract void frame(DynamicVisual.Context context);

    protected abstract AABB getRenderBoundingBox();

    // The box the visual may draw in, used for frustum culling.
    protected AABB visibleBounds() {
        return getRenderBoundingBox();
    }

    // Called before each frame so a visual whose extent changed can say so.
    protected void trackExtent() {
    }

    protected void refreshVisibleBounds() {
        visible = visibleBounds();
    }

    @Override
    public final void beginFrame(DynamicVisual.Context context) {
        trackExtent();
        frame(context);
    }
}
