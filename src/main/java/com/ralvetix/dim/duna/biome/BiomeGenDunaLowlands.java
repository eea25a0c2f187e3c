/*
 * Covers low plains columns with top block and filler, with a mixed floor of rock, cobble and
 * sands below sea level. genTerrainBlocks scans each column downward, places a surface on the
 * first rock under air and then counts down filler layers. surfaceState and fillerState carry over
 * between surfaces in the same column, so a choice made at one surface affects later cave floors.
 */
package com.ralvetix.dim.duna.biome;

import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.dim.legacy.LegacyWorld;

import java.util.Random;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BiomeGenDunaLowlands extends BiomeGenBaseDuna {


	BiomeGenDunaLowlands() {
		super("duna_lowlands", 	121);
		setBiomeName("Dunaian Lowland Plains");
		setHeight(new Height(-0.6F, 0.01F));
	}

	@Override
    public void genTerrainBlocks(LegacyWorld world, Random rand, BlockState[] blocks, int x, int z, double noise) {

        Block rock = TerrainBlocksSpace.DUNA_ROCK.get();
		BlockState cobble = com.ralvetix.blocks.ModBlocksSpace.DUNA_COBBLE.get().defaultBlockState();
		BlockState sands = com.ralvetix.blocks.ModBlocksSpace.DUNA_SANDS.get().defaultBlockState();
        BlockState surfaceState = this.topBlock.defaultBlockState();
        BlockState fillerState = this.fillerBlock.defaultBlockState();
		
        int fillerDepth = -1;
		// Truncated: noise 0 gives 6 filler layers, while noise -36 gives 0, which switches the
		// filler to rock.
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
                            blocks[index] = surfaceState;
                        } else {
                            // Below y 62 the surface is a floor, and the top block becomes the
                            // filler beneath it.
                            surfaceState = null;
							fillerState = this.topBlock.defaultBlockState();
                            float randValue = rand.nextFloat();

							// The checks cascade: below y 54 a draw above 0.5 gives cobble, 0.4 to
							// 0.5 rock and the rest sands; at y 54 only draws above 0.75 give
							// cobble; from y 55 up no cobble appears.
							if (y < 55 && randValue > 0.75D) {
								blocks[index] = cobble;
                            } else if (y < 54 && randValue > 0.5D) {
								blocks[index] = cobble;
                            } else if (randValue > 0.4D) {
								blocks[index] = rock.defaultBlockState();
                            } else {
								blocks[index] = sands;
                            }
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
