/*
 * Covers ice sheet columns with snow, patches of dry ice at the top and gravel on deep floors. The
 * constructor with parameters lets a subclass reuse these surface rules under another name, id and
 * height. Each column is scanned from the top: the first rock under air becomes a surface, then
 * fillerDepth layers of filler follow, and the chosen states carry over to later surfaces in the
 * column.
 */
package com.ralvetix.dim.duna.biome;

import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.dim.legacy.LegacyWorld;

import java.util.Random;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BiomeGenDunaPolar extends BiomeGenBaseDuna {


	BiomeGenDunaPolar() {
		this("duna_polar", 		120, "Dunaian Ice Sheet", 	new Height(0.425F, 0.05F));
	}

	protected BiomeGenDunaPolar(String name, int id, String biomeName, Height height) {
		super(name, id);
		setBiomeName(biomeName);
		setHeight(height);
		// Top and filler are both snow block, so floors below y 62 that are not gravel stay snow.
		topBlock = net.minecraft.world.level.block.Blocks.SNOW_BLOCK;
		fillerBlock = net.minecraft.world.level.block.Blocks.SNOW_BLOCK;
	}

	@Override
    public void genTerrainBlocks(LegacyWorld world, Random rand, BlockState[] blocks, int x, int z, double noise) {

        Block rock = TerrainBlocksSpace.DUNA_ROCK.get();
		BlockState dryIce = com.ralvetix.blocks.ModBlocksSpace.DRY_ICE.get().defaultBlockState();
        BlockState surfaceState = this.topBlock.defaultBlockState();
        BlockState fillerState = this.fillerBlock.defaultBlockState();

        int fillerDepth = -1;
		// noise 0 gives 6 layers; the same value also sets the gravel cutoff below.
		int depth = (int) ((noise / 6.0D) + 6.0D + rand.nextDouble() * 0.85D);
        int localX = x & 15;
        int localZ = z & 15;

        int columnHeight = blocks.length / 256;
        for (int y = 255; y >= 0; --y) {
            int index = (localZ * 16 + localX) * columnHeight + y;
            if (y <= rand.nextInt(5)) {
				blocks[index] = net.minecraft.world.level.block.Blocks.BEDROCK.defaultBlockState();
            } else {
				BlockState existing = blocks[index];
				if (existing == null || existing.isAir()) {
                    fillerDepth = -1;
					continue;
				}
				if (existing.getBlock() == rock) {
                    if (fillerDepth == -1) {
                        if (depth <= 0) {
                            surfaceState = null;
							fillerState = rock.defaultBlockState();
                        } else if (y >= 59 && y <= 64) {
							surfaceState = this.topBlock.defaultBlockState();
							fillerState = this.fillerBlock.defaultBlockState();
                        }

                        if (y < 63 && (surfaceState == null || surfaceState.isAir())) {
							surfaceState = this.topBlock.defaultBlockState();
                        }

                        fillerDepth = depth;

                        if (y >= 62) {
                            // High surfaces keep the surface state, or become dry ice when
                            // columnRandom at this position gives 0.4 or less, without drawing
                            // from rand.
                            blocks[index] = columnRandom(world, x, y, z) > 0.4D ? surfaceState : dryIce;
                        } else if (y < 56 - depth) {
                            surfaceState = null;
							fillerState = rock.defaultBlockState();
							blocks[index] = net.minecraft.world.level.block.Blocks.GRAVEL.defaultBlockState();
                        } else {
							blocks[index] = fillerState;
                        }
                    } else if (fillerDepth > 0) {
                        --fillerDepth;
						blocks[index] = fillerState;

                        // When a vanilla sand filler runs out, 0 to 3 more layers of sandstone
                        // follow, plus one for each block above 63.
                        if (fillerDepth == 0 && fillerState.getBlock() == net.minecraft.world.level.block.Blocks.SAND) {
							fillerDepth = rand.nextInt(4) + Math.max(0, y - 63);
							fillerState = net.minecraft.world.level.block.Blocks.SANDSTONE.defaultBlockState();
                        }
                    }
                }
            }
        }
    }
	
}
