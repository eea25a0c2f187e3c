// Stand-in for the base mod's com.hbm.explosion.ExplosionBalefire: only what ralvetix calls.
package com.hbm.explosion;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ExplosionBalefire {
    private static final int COLUMNS_PER_UPDATE = 1024;

    public final int posX, posY, posZ;
    public final int radius;
    protected final Level level;
    private int x, z, dx, dz = -1, done;

    public ExplosionBalefire(int x, int y, int z, Level level, int radius) {
        this.posX = x;
        this.posY = y;
        this.posZ = z;
        this.level = level;
        this.radius = radius;
    }

    public boolean update() {
        int side = radius * 2 + 1;
        for (int i = 0; i < COLUMNS_PER_UPDATE && done < side * side; i++, done++) {
            if (x * x + z * z <= radius * radius) breakColumn(x, z);
            if (x == z || x < 0 && x == -z || x > 0 && x == 1 - z) {
                int t = dx;
                dx = -dz;
                dz = t;
            }
            x += dx;
            z += dz;
        }
        return done >= side * side;
    }

    protected void breakColumn(int x, int z) {
        int dist = (int) (radius - Math.sqrt(x * x + z * z));
        if (dist <= 0) return;
        int pX = posX + x, pZ = posZ + z;
        int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, pX, pZ);
        int bottom = Math.max(top - (int) ((10 + radius * 0.25D) * dist / radius), level.getMinBuildHeight());
        // The stub only clears each column to air; the base mod's balefire crater also converts
        // the blocks at its floor.
        for (int y = top; y > bottom; y--)
            level.setBlock(new BlockPos(pX, y, pZ), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    // Solid ground at the crater floor turns to slaked sellafield.
    protected boolean slakes(BlockState state) {
        return !state.isAir() && !state.canBeReplaced();
    }
}
