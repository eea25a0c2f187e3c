// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.material.Transparency: only what ralvetix calls.
package dev.engine_room.flywheel.api.material;

public enum Transparency {
    OPAQUE,
    ADDITIVE,
    LIGHTNING,
    GLINT,
    CRUMBLING,
    TRANSLUCENT,
    ORDER_INDEPENDENT
}
