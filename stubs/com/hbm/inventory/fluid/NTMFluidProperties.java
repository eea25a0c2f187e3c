// Stand-in for the base mod's com.hbm.inventory.fluid.NTMFluidProperties: only what ralvetix calls.
package com.hbm.inventory.fluid;

import com.hbm.inventory.fluid.trait.FluidTrait;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

public final class NTMFluidProperties {
    private static final Map<Fluid, List<FluidTrait>> TRAITS = new IdentityHashMap<>();

    // traits given by the data packs' fluid trait files, replaced whole on each load
    private static final Map<Fluid, List<FluidTrait>> DATA_TRAITS = new IdentityHashMap<>();

    static {
        com.hbm.platform.NeoForgeServerEvents.onLevelLoad(level -> {
            if (level.dimension() == net.minecraft.world.level.Level.OVERWORLD) loadTraitData();
        });
    }

    private NTMFluidProperties() {}

    // Reads every data/<namespace>/fluid_traits/<fluid>.json on the class path: a map of trait name to the trait's
    // fields (as its registered codec reads them) for the fluid <namespace>:<fluid>.
    public static void loadTraitData() {
        DATA_TRAITS.clear();
        try {
            for (java.net.URL root : java.util.Collections.list(NTMFluidProperties.class.getClassLoader().getResources("data"))) {
                java.net.URI uri = root.toURI();
                if ("jar".equals(uri.getScheme())) {
                    try {
                        java.nio.file.FileSystems.newFileSystem(uri, Map.of());
                    } catch (java.nio.file.FileSystemAlreadyExistsException ignored) {
                    }
                }
                java.nio.file.Path data = java.nio.file.Path.of(uri);
                List<java.nio.file.Path> files;
                try (java.util.stream.Stream<java.nio.file.Path> walk = java.nio.file.Files.walk(data)) {
                    files = walk.filter(f -> f.toString().endsWith(".json")).sorted().toList();
                }
                for (java.nio.file.Path file : files) {
                    java.nio.file.Path rel = data.relativize(file);
                    if (rel.getNameCount() != 3 || !rel.getName(1).toString().equals("fluid_traits")) continue;
                    String name = rel.getName(2).toString();
                    net.minecraft.resources.ResourceLocation id = net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(
                            rel.getName(0).toString(), name.substring(0, name.length() - 5));
                    Fluid fluid = net.minecraft.core.registries.BuiltInRegistries.FLUID.getOptional(id)
                            .orElseThrow(() -> new IllegalStateException("fluid traits for unknown fluid " + id));
                    com.google.gson.JsonObject traits;
                    try (java.io.Reader reader = java.nio.file.Files.newBufferedReader(file)) {
                        traits = com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
                    }
                    for (Map.Entry<String, com.google.gson.JsonElement> entry : traits.entrySet()) {
                        FluidTrait trait = com.hbm.inventory.fluid.trait.FluidTraitCodecs.decode(entry.getKey(), com.mojang.serialization.JsonOps.INSTANCE, entry.getValue());
                        if (trait == null) throw new IllegalStateException(id + ": unknown fluid trait " + entry.getKey());
                        DATA_TRAITS.computeIfAbsent(fluid, f -> new ArrayList<>()).add(trait);
                    }
                }
            }
        } catch (java.io.IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    static void addTrait(Fluid fluid, FluidTrait trait) {
        TRAITS.computeIfAbsent(fluid, f -> new ArrayList<>()).add(trait);
    }

    public static boolean hasTrait(@Nullable Fluid fluid, Class<? extends FluidTrait> type) {
        return getTrait(fluid, type) != null;
    }

    public static <T extends FluidTrait> @Nullable T getTrait(@Nullable Fluid fluid, Class<T> type) {
        if (fluid == null) return null;
        for (FluidTrait trait : TRAITS.getOrDefault(fluid, List.of()))
            if (type.isInstance(trait)) return type.cast(trait);
        for (FluidTrait trait : DATA_TRAITS.getOrDefault(fluid, List.of()))
            if (type.isInstance(trait)) return type.cast(trait);
        return null;
    }

    public static Component getDisplayName(@Nullable Fluid fluid) {
        return Component.translatable("hbmfluid." + NTMFluids.legacyName(fluid).toLowerCase(Locale.ROOT));
    }

    public static String clientName(@Nullable Fluid fluid) {
        return getDisplayName(fluid).getString();
    }
}
