/*
 * Derives a biome layer from its parent by thinning islands and coasts: each island cell becomes
 * coast with chance one in three, and coast cells mostly turn to ocean. Every other biome passes
 * through unchanged. Neighbours are always read from the parent grid, so a change made in this
 * pass never affects another cell's decision.
 */
package com.ralvetix.dim.laythe.genlayer;

import com.ralvetix.dim.laythe.biome.BiomeGenBaseLaythe;
import com.ralvetix.dim.legacy.layer.GenLayer;
import com.ralvetix.dim.legacy.layer.IntCache;

public class GenLayerLaytheIslands extends GenLayer {
   public GenLayerLaytheIslands(long seed, GenLayer parent) {
      super(seed);
      this.parent = parent;
   }

   @Override
   public int[] getInts(int x, int z, int width, int depth) {
      int fullWidth = 1 + width + 1;
      // The parent window has a one-cell border on every side so all four neighbours of each
      // output cell exist; for width 4 the row stride is 6 and output (0,0) reads parent index 1 +
      // 1*6 = 7.
      int[] parentInts = this.parent.getInts(x - 1, z - 1, fullWidth, 1 + depth + 1);
      int[] result = IntCache.getIntCache(width * depth);

      int islandId = BiomeGenBaseLaythe.laytheIsland.biomeID;

      for(int dZ = 0; dZ < depth; ++dZ) {
         for(int dX = 0; dX < width; ++dX) {
            // Seeding from world coordinates keeps each cell's draws the same whichever window it
            // is requested in.
            this.initChunkSeed((long)(dX + x), (long)(dZ + z));

            int biome = parentInts[dX + 1 + (dZ + 1) * fullWidth];
            if (biome == BiomeGenBaseLaythe.laytheCoast.biomeID) {
               int northBiome = parentInts[dX + 1 + (dZ) * fullWidth];
               int eastBiome = parentInts[dX + 1 + 1 + (dZ + 1) * fullWidth];
               int westBiome = parentInts[dX + (dZ + 1) * fullWidth];
               int southBiome = parentInts[dX + 1 + (dZ + 1 + 1) * fullWidth];
               int island = BiomeGenBaseLaythe.laytheIsland.biomeID;
               boolean beside = northBiome == island || eastBiome == island || westBiome == island || southBiome == island;
               // Coast cells stay coast only rarely, and only next to an island
               if(!beside || this.nextInt(50) != 0) biome = BiomeGenBaseLaythe.laytheOcean.biomeID;

            } else if (biome == islandId) {
               biome = this.nextInt(3) == 0 ? BiomeGenBaseLaythe.laytheCoast.biomeID : biome;
            }

            result[dX + dZ * width] = biome;
         }
      }

      return result;
   }
}
