// Stand-in for the game's net.minecraft.resources.RegistryDataLoader: only what the host's start needs.
package net.minecraft.resources;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.Lifecycle;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;

// Fills the data-driven registries from the data packs of a world, as the game does when it loads the world.
public final class RegistryDataLoader {
    public record RegistryData<T>(ResourceKey<? extends Registry<T>> key, Codec<T> elementCodec) {}

    private RegistryDataLoader() {}

    // Each registry takes the entries data/<namespace>/<registry namespace>/<registry path>/<name>.json of every pack in
    // the folder; the other registries are base's.
    public static RegistryAccess.Frozen load(Path packs, RegistryAccess base, List<RegistryData<?>> registries) {
        Map<ResourceKey<?>, Registry<?>> loaded = new HashMap<>();
        for (RegistryData<?> data : registries) loaded.put(data.key(), read(packs, data));
        return new RegistryAccess.Frozen() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                return loaded.containsKey(key) ? Optional.of((Registry<E>) loaded.get(key)) : base.registry(key);
            }
        };
    }

    private static <T> Registry<T> read(Path packs, RegistryData<T> data) {
        MappedRegistry<T> registry = new MappedRegistry<>(data.key(), Lifecycle.stable());
        ResourceLocation id = data.key().location();
        if (Files.isDirectory(packs)) {
            // Only pack folders are read here; zipped packs, which the game also loads, are
            // skipped, and no pack.mcmeta is needed.
            try (Stream<Path> files = Files.walk(packs)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                    Path rel = packs.relativize(file);
                    // The registry's namespace is always a folder here, even for minecraft
                    // registries, which the game reads from data/<namespace>/<registry path>/ with
                    // no namespace folder.
                    if (rel.getNameCount() < 6 || !rel.getName(1).toString().equals("data") || !rel.getName(3).toString().equals(id.getNamespace())
                            || !rel.getName(4).toString().equals(id.getPath())) continue;
                    String name = rel.subpath(5, rel.getNameCount()).toString().replace('\\', '/');
                    ResourceKey<T> key = ResourceKey.create(data.key(), ResourceLocation.fromNamespaceAndPath(rel.getName(2).toString(), name.substring(0, name.length() - 5)));
                    try (Reader reader = Files.newBufferedReader(file)) {
                        registry.register(key, data.elementCodec().parse(JsonOps.INSTANCE, JsonParser.parseReader(reader))
                                .getOrThrow(e -> new IllegalStateException(key.location() + ": " + e)));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        registry.freeze();
        return registry;
    }
}
