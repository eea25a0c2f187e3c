/*
 * Turns each ocean cell of the parent layer into coast when any of its four direct neighbours is
 * the configured target biome, leaving all other cells as they were. The parent is read with a
 * one-cell border, so its window is two wider and two deeper than the output.
 */
package com.ralvetix.dim.laythe.genlayer;

import com.ralvetix.dim.laythe.biome.BiomeGenBaseLaythe;
import com.ralvetix.dim.legacy.layer.GenLayer;
import com.ralvetix.dim.legacy.layer.IntCache;

public class GenLayerLaytheOceans extends GenLayer {
   /**
    * Biome ID an ocean cell must touch to become coast.
    */
   private final int targetBiome;

   public GenLayerLaytheOceans(long seed, GenLayer parent, int targetBiome) {
      super(seed);
      this.parent = parent;
      this.targetBiome = targetBiome;
   }

   @Override
   public int[] getInts(int x, int z, int width, int depth) {
      int fullWidth = 1 + width + 1;
      int[] parentInts = this.parent.getInts(x - 1, z - 1, fullWidth, 1 + depth + 1);
      int[] result = IntCache.getIntCache(width * depth);

      for(int dZ = 0; dZ < depth; ++dZ) {
         for(int dX = 0; dX < width; ++dX) {
            this.initChunkSeed((long)(dX + x), (long)(dZ + z));

            int biome = parentInts[dX + 1 + (dZ + 1) * fullWidth];
            if (biome == BiomeGenBaseLaythe.laytheOcean.biomeID) {
               int northBiome = parentInts[dX + 1 + (dZ) * fullWidth];
               int eastBiome = parentInts[dX + 1 + 1 + (dZ + 1) * fullWidth];
               int westBiome = parentInts[dX + (dZ + 1) * fullWidth];
               int southBiome = parentInts[dX + 1 + (dZ + 1 + 1) * fullWidth];
               // Diagonal neighbours are not checked, so an ocean cell touching the target only at
               // a corner stays ocean.
               biome = northBiome != this.targetBiome && eastBiome != this.targetBiome && westBiome != this.targetBiome && southBiome != this.targetBiome ? biome : BiomeGenBaseLaythe.laytheCoast.biomeID;
            }

            result[dX + dZ * width] = biome;
         }
      }

      return result;
   }
}
