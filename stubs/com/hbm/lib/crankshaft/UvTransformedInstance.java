// Stand-in for the base mod's com.hbm.lib.crankshaft.UvTransformedInstance: only what ralvetix calls.
package com.hbm.lib.crankshaft;

import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;

// A transformed instance that draws a sub-rectangle of its texture.
public class UvTransformedInstance extends TransformedInstance {
    public float u0;
    public float v0;
    public float uScale = 1;
    public float vScale = 1;

    public UvTransformedInstance(InstanceType<? extends UvTransformedInstance> type, InstanceHandle handle) {
        super(type, handle);
    }

    public UvTransformedInstance uvRegion(float u, float v, float width, float height) {
        u0 = u;
        v0 = v;
        uScale = width;
        vScale = height;
        return this;
    }
}
