// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.visualization.VisualizationContext: only what ralvetix calls.
package dev.engine_room.flywheel.api.visualization;

import dev.engine_room.flywheel.api.instance.InstancerProvider;
import net.minecraft.core.Vec3i;

public interface VisualizationContext {
    InstancerProvider instancerProvider();

    Vec3i renderOrigin();
}
