// Stand-in for the game's net.minecraft.world.level.levelgen.feature.OreFeature: what the stand-in's ore placement does.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

// A blob of up to size blocks around the origin, each replacing what a target's rule matches.
public class OreFeature extends Feature<OreConfiguration> {
    public OreFeature(Codec<OreConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<OreConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        OreConfiguration config = context.config();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean placed = false;
        // The game shapes the vein as an ellipsoid and applies an air-exposure discard chance,
        // while this stub visits size cells near the origin and has no such chance.
        for (int i = 0; i < config.size; i++) {
            pos.setWithOffset(context.origin(), random.nextInt(3) - 1 + i % 3 - 1, random.nextInt(3) - 1, random.nextInt(3) - 1 + i / 3 % 3 - 1);
            if (!level.ensureCanWrite(pos)) continue;
            BlockState state = level.getBlockState(pos);
            for (OreConfiguration.TargetBlockState target : config.targetStates) {
                if (target.target.test(state, random)) {
                    level.setBlock(pos, target.state, 2);
                    placed = true;
                    break;
                }
            }
        }
        return placed;
    }
}
