// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.instance.InstanceHandle: only what ralvetix calls.
package dev.engine_room.flywheel.api.instance;

public interface InstanceHandle {
    void setChanged();

    void setDeleted();

    void setVisible(boolean visible);

    boolean isVisible();
}
