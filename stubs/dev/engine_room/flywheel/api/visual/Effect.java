// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.visual.Effect: only what ralvetix calls.
package dev.engine_room.flywheel.api.visual;

import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import net.minecraft.world.level.LevelAccessor;

public interface Effect {
    LevelAccessor level();

    EffectVisual<?> visualize(VisualizationContext ctx, float partialTick);
}
