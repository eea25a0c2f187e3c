// Stand-in for the game's net.minecraft.world.level.biome.BiomeManager: only what ralvetix calls.
package net.minecraft.world.level.biome;

public class BiomeManager {
}
