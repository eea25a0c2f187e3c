/*
 * Decorates a generated Duna chunk through the legacy generator interface. It scatters iron and
 * zinc ores into the stone reported by the level's celestial provider, then several ores that
 * replace only basalt. Roughly one chunk in 1234 also gets a lantern behemoth at the surface of a
 * random column. All randomness comes from the supplied `rand`, so results follow its sequence.
 */
package com.ralvetix.dim.duna;

import com.hbm.blocks.ModBlocks;
import com.hbm.lib.Library;
import com.hbm.world.HbmFeatures;
import com.hbm.world.feature.LanternBehemothFeature;
import com.ralvetix.blocks.ore.CelestialOre;
import com.ralvetix.data.SpaceData;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.legacy.LegacyDecorWorld;
import com.ralvetix.dim.legacy.LegacyWorldGenerator;
import com.ralvetix.dim.legacy.feature.DungeonToolbox;

import java.util.Optional;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class WorldGeneratorDuna implements LegacyWorldGenerator {

	@Override
	public void generate(Random rand, int chunkX, int chunkZ, LegacyDecorWorld world)
	{
		int x = chunkX * 16;
		int z = chunkZ * 16;

		// The host stone comes from the level's provider rather than a fixed block, so these ores
		// replace whatever stone that provider reports.
		Block stone = WorldProviderCelestial.of(world.level().getLevel()).getStone().getBlock();
		DungeonToolbox.generateOre(world, rand, x, z, 9, 8, 32, 64, CelestialOre.IRON.state(SolarSystem.Body.DUNA), stone);
		// Zinc takes the fifth argument from `SpaceData.ZINC_SPAWN`, where the other calls use
		// fixed numbers.
		DungeonToolbox.generateOre(world, rand, x, z, SpaceData.ZINC_SPAWN.get(), 9, 4, 27, CelestialOre.ZINC.state(SolarSystem.Body.DUNA), stone);

		// These ores convert only basalt, which on Duna is the `lavaBlock` of the lowland cave
		// pass in `ChunkProviderDuna`.
		Block basalt = ntm("basalt");
		DungeonToolbox.generateOre(world, rand, x, z, 12, 6, 0, 16, ntm("ore_basalt_sulfur").defaultBlockState(), basalt);
		DungeonToolbox.generateOre(world, rand, x, z, 8, 8, 0, 16, ntm("ore_basalt_fluorite").defaultBlockState(), basalt);
		DungeonToolbox.generateOre(world, rand, x, z, 8, 9, 0, 16, ModBlocks.ORE_BASALT_ASBESTOS.get().defaultBlockState(), basalt);
		DungeonToolbox.generateOre(world, rand, x, z, 2, 4, 0, 16, ModBlocks.ORE_BASALT_GEM.get().defaultBlockState(), basalt);
		DungeonToolbox.generateOre(world, rand, x, z, 6, 10, 0, 16, ntm("ore_basalt_molysite").defaultBlockState(), basalt);

		// `nextInt(1234) == 0` succeeds with a chance of 1/1234. The position is a random column
		// in this chunk, at its height value.
		if(rand.nextInt(1234) == 0) {
			int posX = x + rand.nextInt(16);
			int posZ = z + rand.nextInt(16);
			int posY = world.getHeightValue(posX, posZ);
			((LanternBehemothFeature)HbmFeatures.LANTERN_BEHEMOTH.get()).place(new FeaturePlaceContext<>(Optional.empty(), world.level(), world.level().getLevel().getChunkSource().getGenerator(), RandomSource.create(rand.nextLong()), new BlockPos(posX, posY, posZ), NoneFeatureConfiguration.INSTANCE));
		}
	}

	private static Block ntm(String path) {
		// The registry is looked up again on every call, and a missing id throws from
		// `orElseThrow` during decoration.
		return BuiltInRegistries.BLOCK.getOptional(Library.id(path)).orElseThrow();
	}
}
