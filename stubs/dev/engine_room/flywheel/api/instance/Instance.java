// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.instance.Instance: only what ralvetix calls.
package dev.engine_room.flywheel.api.instance;

public interface Instance {
    InstanceType<?> type();

    InstanceHandle handle();

    default void setChanged() {
        handle().setChanged();
    }

    default void delete() {
        handle().setDeleted();
    }

    default void setVisible(boolean visible) {
        handle().setVisible(visible);
    }
}
