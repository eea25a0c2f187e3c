// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.material.CardinalLightingMode: only what ralvetix calls.
package dev.engine_room.flywheel.api.material;

public enum CardinalLightingMode {
    OFF,
    CHUNK,
    ENTITY
}
