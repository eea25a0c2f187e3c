/*
 * Places five kinds of ore in each Moho chunk, each replacing only the body's stone. All five
 * calls draw in turn from the same Random.
 */
package com.ralvetix.dim.moho;

import com.ralvetix.blocks.ore.CelestialOre;
import com.ralvetix.data.SpaceData;
import com.ralvetix.dim.SolarSystem.Body;
import com.ralvetix.dim.WorldProviderCelestial;
import com.ralvetix.dim.legacy.LegacyDecorWorld;
import com.ralvetix.dim.legacy.LegacyWorldGenerator;
import com.ralvetix.dim.legacy.feature.DungeonToolbox;

import java.util.Random;

import net.minecraft.world.level.block.Block;

/** Moho's own ores: glowstone and fire ore from the heat, minerals, shale and australium. */
public class WorldGeneratorMoho implements LegacyWorldGenerator {

    @Override
    public void generate(Random rand, int chunkX, int chunkZ, LegacyDecorWorld world) {
        int x = chunkX * 16;
        int z = chunkZ * 16;

        // The stone is looked up from the level rather than fixed, so it follows whatever the
        // level's WorldProviderCelestial reports.
        Block stone = WorldProviderCelestial.of(world.level().getLevel()).getStone().getBlock();

        // The calls share rand, so reordering them or adding one changes where every later ore
        // lands.
        DungeonToolbox.generateOre(world, rand, x, z, 10, 10, 5, 60, CelestialOre.GLOWSTONE.state(Body.MOHO), stone);
        DungeonToolbox.generateOre(world, rand, x, z, 14, 12, 5, 20, CelestialOre.FIRE.state(Body.MOHO), stone);
        // Mineral's first count comes from the SpaceData config, while the other ores' numbers are
        // fixed here.
        DungeonToolbox.generateOre(world, rand, x, z, SpaceData.MINERAL_SPAWN.get(), 10, 12, 32, CelestialOre.MINERAL.state(Body.MOHO), stone);
        DungeonToolbox.generateOre(world, rand, x, z, 1, 12, 8, 32, CelestialOre.SHALE.state(Body.MOHO), stone);
        DungeonToolbox.generateOre(world, rand, x, z, 1, 2, 15, 5, CelestialOre.AUSTRALIUM.state(Body.MOHO), stone);
    }
}
