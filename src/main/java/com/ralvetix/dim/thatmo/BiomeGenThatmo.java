package com.ralvetix.dim.thatmo;

import com.ralvetix.dim.BiomeGenBaseCelestial;
import com.ralvetix.dim.CelestialSurface;
import com.ralvetix.dim.legacy.LegacyWorld;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Thatmo's one biome: nitrogen snow over a crust of packed ice on a rock core. */
public class BiomeGenThatmo extends BiomeGenBaseCelestial {

    public static final BiomeGenThatmo biome = new BiomeGenThatmo();

    private BiomeGenThatmo() {
        // Id 135 follows Tekto's 131 to 134.
        super(ResourceLocation.fromNamespaceAndPath("ralvetix", "thatmo"), 135);
        setBiomeName("Thatmo");
        setEnableSnow();
        // Below freezing, with snow enabled.
        setTemperatureRainfall(-2.0F, 0.1F);
        setHeight(new Height(0.1F, 0.15F));
        topBlock = Blocks.SNOW_BLOCK;
        fillerBlock = Blocks.PACKED_ICE;
    }

    /**
     * This uses the chunk generator's sea level, so the ice seas and their bare floors line up.
     */
    @Override
    public void genTerrainBlocks(LegacyWorld world, Random rand, BlockState[] blocks, int x, int z, double noise) {
        // Floors under the frozen seas are bare ice.
        CelestialSurface.generate(this, world, rand, blocks, x, z, noise, Blocks.STONE, ChunkProviderThatmo.SEA_LEVEL, Blocks.PACKED_ICE);
    }
}
