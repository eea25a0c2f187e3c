// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.lib.instance.TransformedInstance: only what ralvetix calls.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public class TransformedInstance extends ColoredLitOverlayInstance {
    public final Matrix4f pose = new Matrix4f();

    public TransformedInstance(InstanceType<? extends TransformedInstance> type, InstanceHandle handle) {
        super(type, handle);
    }

    public TransformedInstance setTransform(Matrix4fc pose) {
        this.pose.set(pose);
        return this;
    }
}
