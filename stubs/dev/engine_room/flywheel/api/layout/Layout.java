// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.layout.Layout: only what ralvetix calls.
package dev.engine_room.flywheel.api.layout;

public interface Layout {
}
