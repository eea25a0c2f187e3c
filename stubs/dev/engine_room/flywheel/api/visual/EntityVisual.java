// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.visual.EntityVisual: only what ralvetix calls.
package dev.engine_room.flywheel.api.visual;

import net.minecraft.world.entity.Entity;

public interface EntityVisual<T extends Entity> extends Visual {
}
