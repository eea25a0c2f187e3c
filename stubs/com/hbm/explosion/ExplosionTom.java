// Stand-in for the base mod's com.hbm.explosion.ExplosionTom: only what ralvetix calls.
package com.hbm.explosion;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunkSection;

public class ExplosionTom {
    private final int radius2;

    public ExplosionTom(int radius) {
        this.radius2 = radius * radius;
    }

    // Depth of the crater floor below the impact level at this offset: a bowl, deepest in the middle.
    private int floor(int dx, int dz) {
        return (int) Math.sqrt(Math.max(0, radius2 - (dx * dx + dz * dz))) / 2;
    }

    // Carves the crater into one chunk, column by column; toSet maps packed positions to their new states.
    class CraterWork {
        private void carveColumn(LevelChunkSection[] sections, Long2ObjectOpenHashMap<BlockState> toSet, int baseY, int craterY, int dx, int dz) {
            int bottom = craterY - floor(dx, dz);
            for (int y = bottom + 2; y <= baseY; y++) toSet.put(BlockPos.asLong(dx, y, dz), Blocks.AIR.defaultBlockState());
            toSet.put(BlockPos.asLong(dx, bottom, dz), Blocks.GRAVEL.defaultBlockState());
            // The bottom of the bowl fills with molten rock.
            toSet.put(BlockPos.asLong(dx, bottom + 1, dz), Blocks.LAVA.defaultBlockState());
        }

        // Piles ejecta on a rim column up to the height its inner neighbours were dug out, below maxBuild.
        private void haloColumn(LevelChunkSection[] sections, Long2ObjectOpenHashMap<BlockState> toSet, int useY, int maxBuild, int x, int z) {
            int rim = Math.max(floor(x - Integer.signum(x), z), floor(x, z - Integer.signum(z))) / 2;
            for (int y = useY; y < Math.min(useY + rim, maxBuild); y++) toSet.put(BlockPos.asLong(x, y, z), Blocks.STONE.defaultBlockState());
        }
    }
}
