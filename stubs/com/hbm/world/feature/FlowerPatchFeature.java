// Stand-in for the base mod's com.hbm.world.feature.FlowerPatchFeature: only what ralvetix calls.
package com.hbm.world.feature;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

// A patch of the flower around the origin: tries random spots and plants where the flower survives.
public class FlowerPatchFeature extends Feature<NoneFeatureConfiguration> {
    private final Supplier<Block> flower;
    private final int tries;

    public FlowerPatchFeature(Supplier<Block> flower, int tries) {
        super(NoneFeatureConfiguration.CODEC);
        this.flower = flower;
        this.tries = tries;
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockState state = flower.get().defaultBlockState();
        boolean placed = false;
        for (int i = 0; i < tries; i++) {
            BlockPos pos = context.origin().offset(random.nextInt(8) - random.nextInt(8), random.nextInt(4) - random.nextInt(4),
                    random.nextInt(8) - random.nextInt(8));
            if (level.getBlockState(pos).isAir() && state.canSurvive(level, pos)) {
                setBlock(level, pos, state);
                placed = true;
            }
        }
        return placed;
    }
}
