// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.visual.Visual: only what ralvetix calls.
package dev.engine_room.flywheel.api.visual;

public interface Visual {
    void update(float partialTick);

    void delete();
}
