/*
 * Registers the Flywheel visualizer for the lightning volcano block entity, so that each instance
 * is drawn by a VolcanoVisual; no other terrain block entity gets a visual here.
 */
package com.ralvetix.client.render;

import com.ralvetix.blocks.TerrainBlockEntitiesSpace;
import com.ralvetix.client.render.flywheel.VolcanoVisual;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

/**
 * Visualizer registration for the space-terrain block entities.
 */
public final class TerrainRenders {

    private TerrainRenders() {}

    public static void registerVisualizers() {
        SimpleBlockEntityVisualizer.builder(TerrainBlockEntitiesSpace.LIGHTNING_VOLCANO.get())
                .factory(VolcanoVisual::new)
                .apply();
    }
}
