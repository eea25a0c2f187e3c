/*
 * Runs per-chunk decoration for celestial dimensions. Callers register LegacyWorldGenerator
 * entries with a weight and an optional dimension, and generateWorld runs the matching ones for a
 * chunk in ascending weight order, each from the same chunk-derived seed. The built-in entry
 * places body-specific ores, depth deposits, clusters, limestone and an occasional keyhole into
 * whatever block the dimension's provider reports as stone. It then calls bedrockOres, which may
 * add a bedrock ore or packed ice deposit.
 */
package com.ralvetix.dim;

import com.hbm.blocks.ModBlocks;
import com.hbm.blocks.generic.BlockDepth;
import com.hbm.inventory.fluid.FluidStackNTM;
import com.hbm.items.ModItems;
import com.hbm.items.special.BedrockOreSet;
import com.hbm.lib.Library;
import com.hbm.world.NtmWorldgenFields;
import com.hbm.world.feature.BedrockOreFeature;
import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.blocks.ore.CelestialOre;
import com.ralvetix.data.SpaceData;
import com.ralvetix.dim.legacy.LegacyDecorWorld;
import com.ralvetix.dim.legacy.LegacyWorldGenerator;
import com.ralvetix.dim.legacy.feature.DepthDeposit;
import com.ralvetix.dim.legacy.feature.DungeonToolbox;
import com.ralvetix.dim.legacy.feature.WorldGenMinable;
import com.ralvetix.items.special.CelestialBedrockOre;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public final class WorldGeneratorCelestial {

    /**
     * The weight fixes the run order. A null dimension means the entry runs in every dimension.
     */
    private record Entry(
        int weight,
        @Nullable ResourceKey<Level> dimension,
        LegacyWorldGenerator generator
    ) {}

    /**
     * The list is re-sorted after each register call. ArrayList sorting is stable, so entries with
     * equal weights keep their registration order.
     */
    private static final List<Entry> GENERATORS = new ArrayList<>();

    static {
        // The built-in generator runs in every dimension at weight 2. Entries with a lower weight
        // run before it.
        register(2, null, WorldGeneratorCelestial::generate);
    }

    private WorldGeneratorCelestial() {}

    public static void register(int weight, @Nullable ResourceKey<Level> dimension, LegacyWorldGenerator generator) {
        GENERATORS.add(new Entry(weight, dimension, generator));
        GENERATORS.sort(Comparator.comparingInt(Entry::weight));
    }

    public static void generateWorld(ResourceKey<Level> dimension, int chunkX, int chunkZ, LegacyDecorWorld world) {
        long worldSeed = world.getSeed();
        Random random = new Random(worldSeed);
        // Two values from the world-seeded Random are mixed with the chunk coordinates, so the
        // same world seed and coordinates always give the same chunk seed.
        long xSeed = random.nextLong() >> 3;
        long zSeed = random.nextLong() >> 3;
        long chunkSeed = (xSeed * chunkX + zSeed * chunkZ) ^ worldSeed;
        for (Entry entry : GENERATORS) {
            // Dimension keys are compared by reference, not with equals.
            if (entry.dimension() != null && entry.dimension() != dimension) continue;
            // Reseeding before every entry gives each generator the same starting sequence.
            // Adding, removing or reordering one entry therefore leaves what the others place
            // unchanged.
            random.setSeed(chunkSeed);
            entry.generator().generate(random, chunkX, chunkZ, world);
        }
    }

    private static void generate(
        Random rand,
        int chunkX, int chunkZ,
        LegacyDecorWorld world
    ) {
        Level level = world.level().getLevel();
        WorldProviderCelestial provider = WorldProviderCelestial.of(level);
        SolarSystem.Body body = CelestialBody.getEnum(level);

        Block stone = provider.getStone().getBlock();

        // These are the block coordinates of the chunk's minimum corner; for example, chunkX 3
        // gives x 48.
        int x = chunkX * 16;
        int z = chunkZ * 16;

        // Iron, gold, redstone and diamond veins use the body's own ore variant. They are placed
        // only when the provider's stone is not vanilla stone; iron, for example, gets 20 veins of
        // size 8 at y 0..63.
        if (stone != Blocks.STONE) {
            // Base Vanilla Ores
            vanillaOre(world, rand, x, z, 0, 64, 20, 8, CelestialOre.IRON.state(body), stone);
            vanillaOre(world, rand, x, z, 0, 32, 2, 8, CelestialOre.GOLD.state(body), stone);
            vanillaOre(world, rand, x, z, 0, 16, 8, 7, CelestialOre.REDSTONE.state(body), stone);
            vanillaOre(world, rand, x, z, 0, 16, 1, 7, CelestialOre.DIAMOND.state(body), stone);
        }

        // A spawn value of zero or less disables alexandrite and keeps nextInt from getting a
        // non-positive bound. A value of N gives a one-in-N chance per chunk.
        if (SpaceData.ALEXANDRITE_SPAWN.get() > 0 && rand.nextInt(SpaceData.ALEXANDRITE_SPAWN.get()) == 0)
            DungeonToolbox.generateOre(world, rand, x, z, 1, 3, 10, 5, ModBlocks.ORE_ALEXANDRITE.get().defaultBlockState(), stone);

        BlockState depth = ModBlocks.STONE_DEPTH.get().defaultBlockState();

        // Every call below draws from the shared rand in turn. Inserting or changing one call
        // shifts the results of every later feature in the chunk.
        DepthDeposit.generateCondition(world, x, 0, 3, z, 5, 0.6, ModBlocks.CLUSTER_DEPTH_IRON.get().defaultBlockState(), rand, 24, stone, depth);
        DepthDeposit.generateCondition(world, x, 0, 3, z, 5, 0.6, ModBlocks.CLUSTER_DEPTH_TITANIUM.get().defaultBlockState(), rand, 32, stone, depth);
        DepthDeposit.generateCondition(world, x, 0, 3, z, 5, 0.6, ModBlocks.CLUSTER_DEPTH_TUNGSTEN.get().defaultBlockState(), rand, 32, stone, depth);
        DepthDeposit.generateCondition(world, x, 0, 3, z, 5, 0.8, ModBlocks.ORE_DEPTH_CINNABAR.get().defaultBlockState(), rand, 16, stone, depth); // this spawns on every body
        DepthDeposit.generateCondition(world, x, 0, 3, z, 5, 0.8, ModBlocks.ORE_DEPTH_ZIRCONIUM.get().defaultBlockState(), rand, 16, stone, depth);
        DepthDeposit.generateCondition(world, x, 0, 3, z, 5, 0.8, ModBlocks.ORE_DEPTH_BORAX.get().defaultBlockState(), rand, 16, stone, depth);

        // The count arguments come from SpaceData config and are read again for each chunk.
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.URANIUM_SPAWN.get(), 5, 5, 20, CelestialOre.URANIUM.state(body), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.THORIUM_SPAWN.get(), 5, 5, 25, CelestialOre.THORIUM.state(body), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.TITANIUM_SPAWN.get(), 6, 5, 30, CelestialOre.TITANIUM.state(body), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.SULFUR_SPAWN.get(), 8, 5, 30, CelestialOre.SULFUR.state(body), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.ALUMINIUM_SPAWN.get(), 6, 5, 40, CelestialOre.ALUMINIUM.state(body), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.COPPER_SPAWN.get(), 6, 5, 45, CelestialOre.COPPER.state(body), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.NICKEL_SPAWN.get(), 6, 5, 10, CelestialOre.NICKEL.state(body), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.ZINC_SPAWN.get(), 6, 5, 32, CelestialOre.ZINC.state(body), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.FLUORITE_SPAWN.get(), 4, 5, 45, CelestialOre.FLUORITE.state(body), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.NITER_SPAWN.get(), 6, 5, 30, CelestialOre.NITER.state(body), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.TUNGSTEN_SPAWN.get(), 8, 5, 30, CelestialOre.TUNGSTEN.state(body), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.LEAD_SPAWN.get(), 9, 5, 30, CelestialOre.LEAD.state(body), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.BERYLLIUM_SPAWN.get(), 4, 5, 30, CelestialOre.BERYLLIUM.state(body), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.RARE_SPAWN.get(), 5, 5, 20, CelestialOre.RARE.state(body), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.CINNEBAR_SPAWN.get(), 4, 8, 16, CelestialOre.CINNEBAR.state(body), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.COBALT_SPAWN.get(), 4, 4, 8, CelestialOre.COBALT.state(body), stone);

        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.IRON_CLUSTER_SPAWN.get(), 6, 15, 45, CelestialOre.CLUSTER_IRON.state(body), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.TITANIUM_CLUSTER_SPAWN.get(), 6, 15, 30, CelestialOre.CLUSTER_TITANIUM.state(body), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.ALUMINIUM_CLUSTER_SPAWN.get(), 6, 15, 35, CelestialOre.CLUSTER_ALUMINIUM.state(body), stone);
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.COPPER_CLUSTER_SPAWN.get(), 6, 15, 20, CelestialOre.CLUSTER_COPPER.state(body), stone);

        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.LIMESTONE_SPAWN.get(), 12, 25, 30, ModBlocksSpace.STONE_RESOURCE_CALCIUM.get().defaultBlockState(), stone);

        if (rand.nextInt(4) == 0) {
            // The offsets are 8..23 from the chunk corner, so the keyhole can land in a
            // neighbouring chunk. The y value ranges over 6..18.
            int rx = x + rand.nextInt(16) + 8;
            int ry = 6 + rand.nextInt(13);
            int rz = z + rand.nextInt(16) + 8;

            // orElseThrow aborts generation if no block is registered under this id.
            if (world.is(rx, ry, rz, stone))
                world.setBlock(rx, ry, rz,
                    BuiltInRegistries.BLOCK.getOptional(Library.id("stone_keyhole")).orElseThrow().defaultBlockState(), 3);
        }

        bedrockOres(world, rand, x, z, stone, provider.hasIce(), provider.getBedrockAcid());
    }

    private static void bedrockOres(LegacyDecorWorld world, Random rand, int x, int z, Block stone, boolean hasIce, @Nullable FluidStackNTM acid) {
        WorldGenLevel region = world.level();
        BlockState depth = ModBlocks.STONE_DEPTH.get().defaultBlockState();

        // One chunk in ten gets a bedrock ore deposit, placed 8 or 9 blocks from the chunk corner
        // on each axis.
        if (rand.nextInt(10) == 0)
        {
            int bx = x + rand.nextInt(2) + 8;
            int bz = z + rand.nextInt(2) + 8;
            BedrockOreSet set = CelestialBedrockOre.of(region.getLevel());

            // The tier comes from the averaged bedrock ore level of the body's ore set at that
            // column. When the provider supplies an acid, it replaces the tier's bore fluid.
            int tier = BedrockOreFeature.getTier(NtmWorldgenFields.get(region).bedrock().averageOreLevel(set, bx, bz));
            // The call passes depth stone, a predicate that matches the provider's stone, and the
            // region's own random instead of the chunk-seeded rand.
            BedrockOreFeature.generate(region, bx, bz,
                new ItemStack(ModItems.BEDROCK_ORE_BASE),
                acid != null ? acid : BedrockOreFeature.getBoreFluid(tier),
                14125590, tier,
                depth,
                state -> state.is(stone),
                region.getRandom());
        }
        else if (hasIce)
        {
            // This branch runs only when the ore roll fails, so an icy body gets the ice deposit
            // in 9/10 × 1/3 = 3 chunks in ten.
            if (rand.nextInt(3) == 0)
            {
                int bx = x + rand.nextInt(2) + 8;
                int bz = z + rand.nextInt(2) + 8;
                // This deposit has no fluid and tier 1, and its predicate matches vanilla stone
                // rather than the provider's stone.
                BedrockOreFeature.generate(region, bx, bz,
                    new ItemStack(Blocks.PACKED_ICE, 32),
                    null,
                    11206655, 1,
                    depth,
                    state -> state.is(Blocks.STONE),
                    region.getRandom());
            }
        }
    }

    /**
     * Places count veins of the given size that replace target, each at a random x and z inside
     * the chunk and a y in [yMin, yMax). yMax must exceed yMin or nextInt throws.
     */
    private static void vanillaOre(LegacyDecorWorld world, Random rand, int x, int z, int yMin, int yMax, int count, int size, BlockState ore, Block target) {
        WorldGenMinable vein = new WorldGenMinable(ore, size, target);

        for (int attempt = 0; attempt < count; attempt++) {
            final int genX = x + rand.nextInt(16);
            final int genY = rand.nextInt(yMax - yMin) + yMin;
            final int genZ = z + rand.nextInt(16);

            vein.generate(world, rand, genX, genY, genZ);
        }
    }
}
