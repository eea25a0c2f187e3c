// Stand-in for the base mod's com.hbm.config.NeoForgeHbmConfig: only what ralvetix calls.
package com.hbm.config;

import java.util.ArrayList;
import java.util.List;

// The base mod's config: the runtime switches and the client store addon schemas load from.
public final class NeoForgeHbmConfig {
    private static Runtime runtime = new Runtime(false);
    private static final ConfigStore CLIENT = new ConfigStore();
    private static final List<ConfigSchemaExtension> EXTENSIONS = new ArrayList<>();

    private NeoForgeHbmConfig() {}

    public record Runtime(boolean extendedLogging) {}

    public static Runtime runtime() {
        return runtime;
    }

    public static void setRuntime(Runtime values) {
        runtime = values;
    }

    public static ConfigStore client() {
        return CLIENT;
    }

    // Adds an addon schema and loads it from the current client values.
    public static void register(ConfigSchemaExtension extension) {
        EXTENSIONS.add(extension);
        extension.loadClient(CLIENT);
    }
}
