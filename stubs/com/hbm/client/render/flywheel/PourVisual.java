// Stand-in for the base mod's com.hbm.client.render.flywheel.PourVisual: only what ralvetix calls.
package com.hbm.client.render.flywheel;

import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

// A falling stream of molten material; it only draws, so updating it does nothing here.
public class PourVisual {
    public PourVisual(VisualizationContext context, Level level, BlockPos anchor) {
    }

    public void update(int color, Direction direction, float length, float age, float width, float height,
                       float x, float y, float z) {
    }

    public void delete() {
    }
}
