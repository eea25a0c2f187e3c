// Stand-in for the base mod's com.hbm.config.NeoForgeHbmConfig: only what ralvetix calls.
package com.hbm.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;

// The base mod's config: the runtime switches and the client store addon schemas load from.
public final class NeoForgeHbmConfig {
    private static Runtime runtime = new Runtime(false);
    private static final ConfigStore CLIENT = new ConfigStore();
    private static final List<ConfigSchemaExtension> EXTENSIONS = new ArrayList<>();
    // the client config file's values by key (category.name), as written
    private static final Map<String, String> CLIENT_FILE = new HashMap<>();

    private NeoForgeHbmConfig() {}

    public record Runtime(boolean extendedLogging) {}

    public static Runtime runtime() {
        return runtime;
    }

    public static ConfigStore client() {
        return CLIENT;
    }

    // Reads the common config file on both sides (config/hbm-common.toml: the runtime's extended logging, the 528 mode and
    // the hazard rate; what it leaves out keeps its default) and the client config file on the client
    // (config/hbm-client.toml), both as "[category]" lines, then "name = value" lines, and registers every addon schema
    // the class path declares as a service, as the base mod does at its start.
    public static void load() {
        Map<String, String> common = read(FMLPaths.CONFIGDIR.get().resolve("hbm-common.toml"));
        runtime = new Runtime(Boolean.parseBoolean(common.getOrDefault("general.extended_logging", "false")));
        BalanceConfig.enable528 = Boolean.parseBoolean(common.getOrDefault("balance.enable_528", "false"));
        RadiationConfig.hazardRate = Double.parseDouble(common.getOrDefault("radiation.hazard_rate", "0.5"));
        if (FMLEnvironment.dist == Dist.CLIENT) CLIENT_FILE.putAll(read(FMLPaths.CONFIGDIR.get().resolve("hbm-client.toml")));
        ServiceLoader.load(ConfigSchemaExtension.class, NeoForgeHbmConfig.class.getClassLoader()).forEach(NeoForgeHbmConfig::register);
    }

    // a config file's values by key (category.name), none if there is no such file
    private static Map<String, String> read(Path file) {
        Map<String, String> values = new HashMap<>();
        if (!Files.exists(file)) return values;
        try {
            String category = "";
            for (String line : Files.readAllLines(file)) {
                line = line.strip();
                if (line.startsWith("[")) category = line.substring(1, line.length() - 1).strip();
                else if (line.contains("=") && !line.startsWith("#"))
                    values.put(category + "." + line.substring(0, line.indexOf('=')).strip(), line.substring(line.indexOf('=') + 1).strip());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return values;
    }

    // Adds an addon schema, sets its client entries the config file gives, and loads it from the client values.
    public static void register(ConfigSchemaExtension extension) {
        EXTENSIONS.add(extension);
        for (ConfigEntry<?> entry : extension.entries())
            if (entry.domain() == ConfigEntry.Domain.CLIENT && CLIENT_FILE.containsKey(entry.key())) set(entry, CLIENT_FILE.get(entry.key()));
        extension.loadClient(CLIENT);
    }

    @SuppressWarnings("unchecked")
    private static <T> void set(ConfigEntry<T> entry, String value) {
        CLIENT.set(entry, (T) (entry.defaultValue() instanceof Boolean ? (Object) Boolean.valueOf(value) : (Object) Double.valueOf(value)));
    }
}
