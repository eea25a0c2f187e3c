/*
 * Registers Ike's single biome as one shared static instance: a rainless, cold biome of low,
 * gently rolling height, topped with ike regolith over ike stone filler. Its surface columns are
 * laid by the shared celestial surface routine with ike stone as the base rock.
 */
package com.ralvetix.dim.ike;

import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.CelestialSurface;
import com.ralvetix.dim.legacy.LegacyWorld;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/** Ike's one biome: rolling grey regolith over ike stone. */
public class BiomeGenIke extends BiomeGenBaseCelestial {

    public static final BiomeGenIke biome = new BiomeGenIke();

    private BiomeGenIke() {
        super(ResourceLocation.fromNamespaceAndPath("ralvetix", "ike"), 115);
        setBiomeName("Ike");
        setDisableRain();
        setTemperatureRainfall(-1.0F, 0.0F);
        setHeight(new Height(0.2F, 0.25F));
        topBlock = TerrainBlocksSpace.IKE_REGOLITH.get();
        fillerBlock = ModBlocksSpace.IKE_STONE.get();
    }

    @Override
    public void genTerrainBlocks(LegacyWorld world, Random rand, BlockState[] blocks, int x, int z, double noise) {
        // Same routine Laythe's biomes call, but with a zero where Laythe passes its sea level and
        // null where Laythe passes its silt block.
        CelestialSurface.generate(this, world, rand, blocks, x, z, noise, ModBlocksSpace.IKE_STONE.get(), 0, null);
    }
}
