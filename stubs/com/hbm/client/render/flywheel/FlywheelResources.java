// Stand-in for the base mod's com.hbm.client.render.flywheel.FlywheelResources: only what ralvetix calls.
package com.hbm.client.render.flywheel;

import java.util.ArrayList;
import java.util.List;

// Work that needs Flywheel's resources; it runs when the backend starts, and no backend starts here.
public final class FlywheelResources {
    private static final List<Runnable> PENDING = new ArrayList<>();

    private FlywheelResources() {
    }

    public static void onInitialize(Runnable task) {
        PENDING.add(task);
    }
}
