// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.material.WriteMask: only what ralvetix calls.
package dev.engine_room.flywheel.api.material;

public enum WriteMask {
    COLOR_DEPTH,
    COLOR,
    DEPTH
}
