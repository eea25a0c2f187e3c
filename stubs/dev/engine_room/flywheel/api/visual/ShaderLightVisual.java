// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.visual.ShaderLightVisual: only what ralvetix calls.
package dev.engine_room.flywheel.api.visual;

public interface ShaderLightVisual extends SectionTrackedVisual {
}
