package com.ralvetix.dim.tekto;

import com.ralvetix.blocks.FloraBlocksSpace;
import com.ralvetix.dim.legacy.LegacyDecorWorld;
import com.ralvetix.dim.legacy.feature.LegacyFeature;

import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * One of Tekto's polymer trees: a straight trunk of minHeight plus up to heightVariance - 1 logs,
 * bare for its lowest bareTrunk blocks, crowned by canopyLayers layers of leaves that narrow from
 * canopyRadius at the bottom to one block over the top; with vines, vinyl vines hang from the
 * canopy's lower rim. It grows only where the trunk has room.
 */
public class TTree implements LegacyFeature {

    /** Block access for one growth. */
    private interface Access {
        BlockState get(int x, int y, int z);

        void set(int x, int y, int z, BlockState state);
    }

    private final int bareTrunk, minHeight, heightVariance, canopyRadius, canopyLayers;
    private final boolean vines;
    private final Supplier<? extends Block> log, leaves;

    public TTree(int bareTrunk, int minHeight, int heightVariance, int canopyRadius, int canopyLayers, boolean vines,
            Supplier<? extends Block> log, Supplier<? extends Block> leaves) {
        this.bareTrunk = bareTrunk;
        this.minHeight = minHeight;
        // nextInt needs a positive bound, so a variance of 0 or less still yields exactly
        // minHeight.
        this.heightVariance = Math.max(1, heightVariance);
        this.canopyRadius = canopyRadius;
        this.canopyLayers = canopyLayers;
        this.vines = vines;
        this.log = log;
        this.leaves = leaves;
    }

    /** Grows the tree from the block at pos, a sapling's spot; false when it has no room. */
    public boolean generate(LevelAccessor level, RandomSource random, BlockPos pos) {
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        // Both entry points share grow through a java.util.Random. This one is seeded from the
        // level's source, and one mutable position is reused for every access.
        return grow(new Random(random.nextLong()), pos.getX(), pos.getY(), pos.getZ(), new Access() {
            @Override
            public BlockState get(int x, int y, int z) {
                return level.getBlockState(at.set(x, y, z));
            }

            @Override
            public void set(int x, int y, int z, BlockState state) {
                // Writes outside the build height are dropped. Flag 3 updates neighbours and sends
                // the change to clients.
                if (!level.isOutsideBuildHeight(y)) level.setBlock(at.set(x, y, z), state, 3);
            }
        });
    }

    @Override
    public boolean generate(LegacyDecorWorld world, Random rand, int x, int y, int z) {
        return grow(rand, x, y, z, new Access() {
            @Override
            public BlockState get(int bx, int by, int bz) {
                return world.getBlock(bx, by, bz);
            }

            @Override
            public void set(int bx, int by, int bz, BlockState state) {
                // Only blocks the decorated world reports as existing are written.
                if (world.blockExists(bx, by, bz)) world.setBlock(bx, by, bz, state, 2);
            }
        });
    }

    private boolean grow(Random rand, int x, int y, int z, Access access) {
        // From minHeight to minHeight + heightVariance - 1 logs; e.g. pvc grows 5 to 11.
        int height = minHeight + rand.nextInt(heightVariance);
        Block leafBlock = leaves.get();
        // The spot itself is the sapling's; above it the trunk needs air or leaves.
        for (int dy = 1; dy <= height; dy++) {
            BlockState state = access.get(x, y + dy, z);
            // Leaves don't block the trunk, so trees can grow into each other's canopies.
            if (!state.isAir() && !state.is(leafBlock)) return false;
        }

        BlockState leafState = leafBlock.defaultBlockState();
        int top = y + height;
        // The canopy reaches at most canopyLayers below the top and never into the bare trunk.
        // When bareTrunk exceeds the height, bottom passes top and no leaves grow.
        int bottom = Math.max(y + bareTrunk, top - canopyLayers);
        for (int ly = bottom; ly <= top; ly++) {
            // Full radius at the bottom layer, one block at the layer over the trunk.
            int radius = top == bottom ? 1 : Math.max(1, canopyRadius - (ly - bottom) * (canopyRadius - 1) / (top - bottom));
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Corners are rounded off, half of them at random.
                    if (Math.abs(dx) == radius && Math.abs(dz) == radius && (radius > 1 || rand.nextBoolean())) continue;
                    // Leaves go into air only, so ground, logs and earlier leaves stay.
                    if (access.get(x + dx, ly, z + dz).isAir()) access.set(x + dx, ly, z + dz, leafState);
                    // About one in three rim columns of the bottom layer drops a vine, starting
                    // one block below it.
                    if (vines && ly == bottom && (Math.abs(dx) == radius || Math.abs(dz) == radius) && rand.nextInt(3) == 0) hang(access, rand, x + dx, ly - 1, z + dz);
                }
            }
        }

        BlockState logState = log.get().defaultBlockState();
        // Logs fill y to y + height - 1, replacing the sapling. They overwrite any leaves the
        // canopy put in the trunk column, and the leaf at the top sits over the last log.
        for (int dy = 0; dy < height; dy++) access.set(x, y + dy, z, logState);
        return true;
    }

    private static void hang(Access access, Random rand, int x, int y, int z) {
        BlockState vine = FloraBlocksSpace.VINYL_VINE.get().defaultBlockState();
        // One to three vines, stopping at the first block that is not air.
        for (int i = 1 + rand.nextInt(3); i > 0 && access.get(x, y, z).isAir(); i--, y--) access.set(x, y, z, vine);
    }
}
