// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.material.DepthTest: only what ralvetix calls.
package dev.engine_room.flywheel.api.material;

public enum DepthTest {
    OFF,
    NEVER,
    LESS,
    EQUAL,
    LEQUAL,
    GREATER,
    NOTEQUAL,
    GEQUAL,
    ALWAYS
}
