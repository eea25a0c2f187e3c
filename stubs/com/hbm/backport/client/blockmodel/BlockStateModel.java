// Stand-in for the base mod's com.hbm.backport.client.blockmodel.BlockStateModel: only what ralvetix calls.
package com.hbm.backport.client.blockmodel;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockStateModel {
    void collectParts(RandomSource random, List<BlockStateModelPart> output);

    default void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random,
                              List<BlockStateModelPart> output) {
        collectParts(random, output);
    }

    // Models whose parts depend on the surroundings return a different key per arrangement.
    default int geometryKey(BlockAndTintGetter level, BlockPos pos, BlockState state) {
        return 0;
    }

    Material.Baked particleMaterial();

    int materialFlags();

    interface UnbakedRoot extends ResolvableModel {
        BlockStateModel bake(BlockState state, ModelBaker baker);

        Object visualEqualityGroup(BlockState state);
    }
}
