// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.visualization.VisualManager: only what ralvetix calls.
package dev.engine_room.flywheel.api.visualization;

public interface VisualManager<T> {
}
