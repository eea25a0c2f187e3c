/*
 * Adds ralvetix flowers and zinc ore to overworld generation. Its static initializer registers two
 * flower patch features built from ralvetix plant blocks, then passes each entry of ALL to the
 * biome injection hook with that entry's step and biome target. The placed feature keys name data
 * entries. Each attachment pairs a key with a decoration step and a biome target: plains for the
 * flowers and the overworld tag for zinc. Registration and injection run once, at class
 * initialization, and ALL is assigned before the loop reads it because static fields initialize in
 * text order.
 */
package com.ralvetix.world;

import com.hbm.data.WorldData;
import com.hbm.platform.NeoForgeBiomeInjection;
import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.world.BiomeTarget;
import com.hbm.world.HbmFeatureAttachments;
import com.hbm.world.HbmPlacedFeatures;
import com.hbm.world.feature.FlowerPatchFeature;
import com.ralvetix.blocks.FloraBlocksSpace;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * RalveTix additions to overworld decoration.
 */
public final class OverworldFeaturesSpace {

    /**
     * Keys only; the placed features themselves must exist under these ralvetix ids in data, or
     * attachment finds nothing.
     */
    public static final ResourceKey<PlacedFeature> STRAWBERRY = key("strawberry");
    public static final ResourceKey<PlacedFeature> MINT = key("mint");
    public static final ResourceKey<PlacedFeature> ORE_ZINC = key("ore_zinc");

    /** Base placed features that RalveTix takes out of overworld generation. */
    public static final List<ResourceKey<PlacedFeature>> REMOVED = List.of(
            HbmPlacedFeatures.ORE_AUSTRALIUM,
            HbmPlacedFeatures.ORE_GNEISS_LITHIUM);

    /**
     * Both flower attachments share this target, which names the plains and sunflower_plains
     * biomes by vanilla id.
     */
    private static final BiomeTarget PLAINS = BiomeTarget.vanilla(new String[]{"plains", "sunflower_plains"});

    /** Placed features attached to overworld biomes, with their generation step and targets. */
    public static final List<HbmFeatureAttachments.Attachment> ALL = List.of(
            new HbmFeatureAttachments.Attachment(STRAWBERRY,
                    GenerationStep.Decoration.VEGETAL_DECORATION, PLAINS, List.of()),
            new HbmFeatureAttachments.Attachment(MINT,
                    GenerationStep.Decoration.VEGETAL_DECORATION, PLAINS, List.of()),
            new HbmFeatureAttachments.Attachment(ORE_ZINC,
                    GenerationStep.Decoration.UNDERGROUND_ORES,
                    BiomeTarget.tags(new TagKey[]{BiomeTags.IS_OVERWORLD}),
                    List.of(WorldData.OVERWORLD_ORES)));

    static {
        // The lambda defers the FloraBlocksSpace lookup until the feature calls the supplier, so
        // the plant block is not read while this class initializes.
        NeoForgeRegistrar.registerFeature("ralvetix:strawberry", new FlowerPatchFeature(
                () -> (Block) FloraBlocksSpace.PLANT_FLOWER_STRAWBERRY.get(), 32));
        NeoForgeRegistrar.registerFeature("ralvetix:mint", new FlowerPatchFeature(
                () -> (Block) FloraBlocksSpace.PLANT_FLOWER_MINT.get(), 32));

        // Each call wraps one feature key in its own array, so every attachment is injected
        // separately. Only the biomes, step and key go to the hook; the fourth component, such as
        // the ore list for zinc, is not passed here.
        for (HbmFeatureAttachments.Attachment attachment : ALL) {
            NeoForgeBiomeInjection.addFeaturesToBiome(
                    attachment.biomes(), attachment.step(), new ResourceKey[]{attachment.feature()});
        }
    }

    private OverworldFeaturesSpace() {
    }

    /**
     * Builds a placed-feature key in the ralvetix namespace, e.g. "mint" gives ralvetix:mint.
     */
    private static ResourceKey<PlacedFeature> key(String path) {
        return ResourceKey.create(Registries.PLACED_FEATURE, ResourceLocation.fromNamespaceAndPath("ralvetix", path));
    }
}
