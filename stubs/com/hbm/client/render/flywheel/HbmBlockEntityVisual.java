// Stand-in for the base mod's com.hbm.client.render.flywheel.HbmBlockEntityVisual: only what ralvetix calls.
package com.hbm.client.render.flywheel;

import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import dev.engine_room.flywheel.api.visualization.VisualizerRegistry;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class HbmBlockEntityVisual {
    private HbmBlockEntityVisual() {
    }

    // True when Flywheel draws this block entity, so its renderer should not.
    public static boolean hasVisual(BlockEntity blockEntity) {
        return VisualizationManager.supported(blockEntity.getLevel()) && VisualizerRegistry.getVisualizer(blockEntity.getType()) != null;
    }
}
