// Stand-in for the game's net.minecraft.server.Bootstrap: only what ralvetix calls.
package net.minecraft.server;

import net.minecraft.world.level.levelgen.feature.OreFeature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.providers.number.NumberProviders;

// Puts the game's own biome source, chunk generator and feature types, blocks, fluids, items, entity types, effects, attributes and number provider types into the built-in registries; call before freezing them.
public class Bootstrap {
    private static volatile boolean isBootstrapped;

    /**
     * The game's bootstrap also freezes the built-in registries; this one leaves that to the
     * caller.
     */
    public static void bootStrap() {
        if (isBootstrapped) return;
        isBootstrapped = true;
        Fluids.EMPTY.defaultFluidState();
        Blocks.AIR.defaultBlockState();
        Items.AIR.getDefaultInstance();
        EntityType.ITEM.getCategory();
        MobEffects.REGENERATION.value();
        Attributes.MAX_HEALTH.value();
        NumberProviders.CONSTANT.codec();
        SoundEvents.BLAZE_HURT.getLocation();
        ParticleTypes.SMOKE.getType();
        DataComponents.CUSTOM_NAME.codec();
        Registry.register(BuiltInRegistries.BIOME_SOURCE, "fixed", FixedBiomeSource.CODEC);
        Registry.register(BuiltInRegistries.CHUNK_GENERATOR, "noise", NoiseBasedChunkGenerator.CODEC);
        Registry.register(BuiltInRegistries.FEATURE, "ore", new OreFeature(OreConfiguration.CODEC));
    }
}
