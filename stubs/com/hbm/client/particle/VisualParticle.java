// Stand-in for the base mod's com.hbm.client.particle.VisualParticle: only what ralvetix calls.
package com.hbm.client.particle;

import dev.engine_room.flywheel.api.visual.Effect;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import net.minecraft.client.multiplayer.ClientLevel;
import org.jetbrains.annotations.Nullable;

// A particle drawn as a Flywheel effect; it remembers the manager it was queued on.
public interface VisualParticle extends Effect {
    @Override
    ClientLevel level();

    @Nullable VisualizationManager visualManager();

    void visualManager(@Nullable VisualizationManager manager);
}
