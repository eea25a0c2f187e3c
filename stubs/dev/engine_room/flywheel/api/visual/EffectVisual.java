// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.visual.EffectVisual: only what ralvetix calls.
package dev.engine_room.flywheel.api.visual;

public interface EffectVisual<T extends Effect> extends Visual {
}
