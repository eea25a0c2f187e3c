// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.visual.DynamicVisual: only what ralvetix calls.
package dev.engine_room.flywheel.api.visual;

public interface DynamicVisual extends Visual {
    void beginFrame(Context context);

    interface Context {
        float partialTick();
    }
}
