// Stand-in for the base mod's com.hbm.platform.NeoForgeBiomeInjection: only what ralvetix calls.
package com.hbm.platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.hbm.world.BiomeTarget;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

// Placed features added to the biomes a target names, at a decoration step.
public final class NeoForgeBiomeInjection {
    public record Injection(BiomeTarget biomes, GenerationStep.Decoration step, List<ResourceKey<PlacedFeature>> features) {}

    private static final List<Injection> INJECTIONS = new ArrayList<>();

    private NeoForgeBiomeInjection() {}

    public static void addFeaturesToBiome(BiomeTarget biomes, GenerationStep.Decoration step, ResourceKey<PlacedFeature>[] features) {
        INJECTIONS.add(new Injection(biomes, step, List.of(features)));
    }

    public static List<Injection> injections() {
        return Collections.unmodifiableList(INJECTIONS);
    }
}
