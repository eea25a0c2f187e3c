package com.ralvetix.handler.atmosphere;

import com.hbm.api.environment.Environment;
import com.hbm.platform.NeoForgeServerEvents;

/**
 * Holds the atmosphere handler and installs the space environment into the base mod: the only way
 * into {@link SpaceEnvironment} and {@link SpaceEnvironmentHooks}.
 */
public final class ChunkAtmosphereManager {

    /**
     * A single handler for the whole process, holding the rooms and growths of every level.
     */
    public static final ChunkAtmosphereHandler proxy = new ChunkAtmosphereHandler();

    private static boolean installed;

    private ChunkAtmosphereManager() {}

    /** Runs once: the environment seam, the hooks, the living props and their sync, and the handler's server hooks. */
    public static void init() {
        // A second call does nothing, so the environment, hooks and server events are registered
        // once.
        if (installed) return;
        installed = true;
        Environment.register(new SpaceEnvironment());
        SpaceEnvironmentHooks.install();
        SpaceLivingProps.register();
        NeoForgeServerEvents.onServerTickPost(proxy::tick);
        // Without this, rooms and growths would outlive the server in the static handler and leak
        // into the next world loaded in the same process.
        NeoForgeServerEvents.onServerStopping(server -> proxy.clear());
    }
}
