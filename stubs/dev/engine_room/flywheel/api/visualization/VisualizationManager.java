// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.visualization.VisualizationManager: only what ralvetix calls.
package dev.engine_room.flywheel.api.visualization;

import dev.engine_room.flywheel.api.visual.Effect;
import net.minecraft.world.level.LevelAccessor;
import org.jetbrains.annotations.Nullable;

// No instancing backend runs here, so no level has a manager.
public interface VisualizationManager {
    static boolean supported(@Nullable LevelAccessor level) {
        return false;
    }

    static @Nullable VisualizationManager get(@Nullable LevelAccessor level) {
        return null;
    }

    VisualManager<Effect> effects();
}
