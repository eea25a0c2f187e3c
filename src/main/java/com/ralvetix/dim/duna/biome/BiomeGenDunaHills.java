/*
 * Builds the surface of a hilly biome one column at a time, replacing base rock with top block,
 * filler, ferric clay, calcium stone and bands of terracotta. A 64-entry strata table is built
 * from the world seed, kept in a volatile field and reused for every column until the seed
 * changes. genTerrainBlocks walks each column from y 255 down and counts how many filler layers
 * remain under the latest surface. band() maps a height to a table entry, shifted by Perlin noise
 * sampled along x, so the strata repeat every 64 blocks of height.
 */
package com.ralvetix.dim.duna.biome;

import com.hbm.backport.ColorFamilies;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.dim.legacy.LegacyWorld;
import com.ralvetix.dim.legacy.NoiseGeneratorPerlin;

import java.util.Arrays;
import java.util.Random;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class BiomeGenDunaHills extends BiomeGenBaseDuna {

    /**
     * Indexed by dye id 0 to 15, so any band value below 16 can pick its terracotta directly.
     */
    private static final Block[] TERRACOTTA = new Block[16];
	static {
		for (int i = 0; i < 16; i++) {
			TERRACOTTA[i] = ColorFamilies.DYED_TERRACOTTA.get(DyeColor.byId(i));
		}
	}

    BiomeGenDunaHills() {
        super("duna_hills", 119);
        setBiomeName("Weathered Dunaian Hills");
        setHeight(new Height(0.525F, 0.51F));
    }

    // Strata layout for one world seed, plus the noise that shifts it along x
    private record Bands (
        long seed,
        byte[] bands,
        NoiseGeneratorPerlin perlin
    ) {}

    private volatile @Nullable Bands bands;

    /**
     * Reads the field once, so the seed check and the returned value use the same snapshot; on a
     * seed change the table is rebuilt and stored, and callers running at the same time may each
     * build one.
     */
    private Bands bands(long seed) {
        Bands bands = this.bands;
        if(bands==null||bands.seed!=seed) {
            bands = generateBands(seed);
            this.bands=bands;
        }
        return bands;
    }
    private static Bands generateBands(long seed) {
        byte[] bands = new byte[64];
        // 16 marks plain rock; the passes below overwrite entries in order, so a later pass wins
        // where two overlap.
        Arrays.fill(bands, (byte)16);
        Random random = new Random(seed);
        // The noise is built before any band is drawn and takes the first values of the seeded
        // stream, so moving it changes every layout for a given seed.
        NoiseGeneratorPerlin perlin = new NoiseGeneratorPerlin(random, 1);

        {
            int pos;
            for (pos = 0; pos < 64; pos++) {
                // Each step adds 1 to 5 plus the loop's own increment, so marks of 1 sit 2 to 6
                // entries apart; added steps of 3 then 4 mark entries 3 and 8.
                pos += random.nextInt(5) + 1;
                if (pos < 64) bands[pos] = 1;
            }
        }

        {
            int b;
            // Two to five runs of 1 to 3 entries each; a run that starts near 63 is cut at the end
            // of the table rather than wrapping.
            int runs = random.nextInt(4) + 2;

            for (b = 0; b < runs; b++) {
                int length = random.nextInt(3) + 1;
                int start = random.nextInt(64);

                for (int g = 0; start + g < 64 && g < length; g++) {
                    bands[start + g] = 4;
                }
            }
        }

        {
            int b;
            int runs;
            runs = random.nextInt(4) + 2;

            for (b = 0; b < runs; b++) {

                // These runs are one entry longer, 2 to 4.
                int length = random.nextInt(3) + 2;
                int start = random.nextInt(64);

                for (int g = 0; start + g < 64 && g < length; g++) {
                    bands[start + g] = 12;
                }
            }
        }

        {
            int b;
            int runs = random.nextInt(4) + 2;

            for (b = 0; b < runs; b++) {
                int length = random.nextInt(3) + 1;
                int start = random.nextInt(64);

                for (int g = 0; start + g < 64 && g < length; g++) {
                    bands[start + g] = 14;
                }
            }
        }

        {
            // Three to five single-entry bands of 0, each 4 to 19 entries past the one before, so
            // later ones can fall off the table and are skipped; each neighbour becomes 8 with
            // even odds.
            int c = random.nextInt(3) + 3;
            int offset = 0;

            for (int d = 0; d < c; d++) {
                byte width = 1;
                offset += random.nextInt(16) + 4;

                for (int w = 0; offset + w < 64 && w < width; w++) {
                    bands[offset + w] = 0;
                    if (offset + w > 1 && random.nextBoolean()) {
                        bands[offset + w - 1] = 8;
                    }
                    if (offset + w < 63 && random.nextBoolean()) {
                        bands[offset + w + 1] = 8;
                    }
                }
            }
        }

        return new Bands (seed, bands, perlin);
    }

	@Override
    public void genTerrainBlocks(LegacyWorld world, Random rand, BlockState[] blocks, int x, int z, double noise) {

        Bands bands = bands(world.getSeed());

        Block rock = TerrainBlocksSpace.DUNA_ROCK.get();
		BlockState rockState = rock.defaultBlockState();
		BlockState ferric = com.ralvetix.blocks.ModBlocksSpace.FERRIC_CLAY.get().defaultBlockState();
		BlockState calcium = com.ralvetix.blocks.ModBlocksSpace.STONE_RESOURCE_CALCIUM.get().defaultBlockState();
        int localX = x & 15;
        int localZ = z & 15;
		BlockState fillerState = this.fillerBlock.defaultBlockState();
		// Truncated toward zero: noise 0 gives 3, while noise -9 gives 0, which turns later filler
		// into plain rock.
		int surfaceDepth = (int) ((noise / 3.0D) + 3.0D + rand.nextDouble() * 0.25D);
        // Decides whether high exposed rock may show strata: noise 0 gives cos 0 = 1, so no bands,
        // while noise 3 gives cos π = -1, so bands.
        boolean cosPositive = Math.cos((noise / 3D) * Math.PI) > 0.0D;
        int fillerDepth = -1;
        boolean topPlaced = false;
        // The buffer holds 256 columns of columnHeight entries each, ordered by z, then x, then y.
        int columnHeight = blocks.length / 256;
        for (int y = 255; y >= 0; --y) {
            int index = (localZ * 16 + localX) * columnHeight + y;
            // A fresh draw for each y makes y 0 always bedrock and y 1 to 4 bedrock with falling
            // odds.
            if (y <= rand.nextInt(5)) {
				blocks[index] = net.minecraft.world.level.block.Blocks.BEDROCK.defaultBlockState();
            } else {
				BlockState existing = blocks[index];
				if (existing == null || existing.isAir()) {
                    // Air or an empty slot ends the current layer, so the next rock below starts a
                    // new surface such as a cave floor.
                    fillerDepth = -1;
					continue;
				}
				// Only base rock is replaced; any other block is left as is and does not reset the
				// count.
				if (existing.getBlock() == rock) {
                    if (fillerDepth == -1) {
                        topPlaced = false;

                        if (surfaceDepth <= 0) {
                            fillerState = rockState;
                        } else if (y >= 59 && y <= 64) {
							fillerState = this.fillerBlock.defaultBlockState();
                        }

                        // Higher surfaces get deeper strata: surfaceDepth 3 at y 80 gives 3 + 17 =
                        // 20 layers.
                        fillerDepth = surfaceDepth + Math.max(0, y - 63);

                        if (y >= 62) {

                            // Above 66 + surfaceDepth the surface is bare rock or red terracotta
                            // instead of top block; outside y 64 to 127 such a spot is always red
                            // terracotta.
                            if (y > 66 + surfaceDepth) {
                                int b = 16;

                                if (y >= 64 && y <= 127) {
                                    if (!cosPositive) {
                                        b = band(bands, x, y);
                                    }
                                } else {
                                    b = 1;
                                }

                                // Any band value below 16 is drawn as red here, not in its own
                                // colour.
                                if (b < 16)
									blocks[index] = TERRACOTTA[DyeColor.RED.getId()].defaultBlockState();
                                else
									blocks[index] = rockState;
                            } else {
								blocks[index] = this.topBlock.defaultBlockState();
                                topPlaced = true;
                            }
                        } else {
							blocks[index] = fillerState;
                        }
                    } else if (fillerDepth > 0) {
                        --fillerDepth;

                        // Under a top block the whole filler run is ferric clay; otherwise each
                        // layer follows the strata table.
                        if (topPlaced) {
							blocks[index] = ferric;
                        } else {
                            int b = band(bands, x, y);
                            // Values 4 and 0 map to ferric clay and calcium stone instead of
                            // terracotta.
                            if (b == 4) {
								blocks[index] = ferric;
                            } else if (b == 0) {
								blocks[index] = calcium;
                            } else if (b < 16) {
								blocks[index] = TERRACOTTA[b].defaultBlockState();
                            } else {
								blocks[index] = rockState;
                            }
                        }
                    }
                }
            }
        }
    }

    // Looks up the band at height y, shifted by up to a few blocks of noise along x
    private static int band(Bands bands, int x, int y) {
        // Dividing by 512 makes the shift change slowly with x; one point feeds both noise inputs
        // and z is not used, so strata stay level along z.
        double bX = x * 1D / 512;
        int shift = (int) Math.round(bands.perlin.getValue(
            bX,
            bX) * 2);
        // Adding 64 keeps the index non-negative for small negative shifts: y 70 with shift -1
        // gives 133 % 64 = 5.
        return bands.bands[(y + shift + 64) % 64];
    }
}
