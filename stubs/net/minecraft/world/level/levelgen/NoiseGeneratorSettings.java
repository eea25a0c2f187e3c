// Stand-in for the game's net.minecraft.world.level.levelgen.NoiseGeneratorSettings: only what ralvetix calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public record NoiseGeneratorSettings(BlockState defaultBlock, BlockState defaultFluid, int seaLevel) {
}
