// Stand-in for the base mod's com.hbm.explosion.vanillant.standard.BlockAllocatorStandard: only what ralvetix calls.
package com.hbm.explosion.vanillant.standard;

import com.hbm.explosion.vanillant.ExplosionVNT;
import com.hbm.explosion.vanillant.interfaces.IBlockAllocator;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockAllocatorStandard implements IBlockAllocator {
    protected final int resolution;

    public BlockAllocatorStandard() {
        this(16);
    }

    public BlockAllocatorStandard(int resolution) {
        this.resolution = resolution;
    }

    @Override
    public Set<BlockPos> allocate(ExplosionVNT explosion, Level level, double x, double y, double z, float size) {
        Set<BlockPos> affected = new HashSet<>();
        int r = resolution - 1;
        for (int i = 0; i < resolution; i++)
            for (int j = 0; j < resolution; j++)
                for (int k = 0; k < resolution; k++) {
                    if (i != 0 && i != r && j != 0 && j != r && k != 0 && k != r) continue;
                    double dx = i / (double) r * 2 - 1, dy = j / (double) r * 2 - 1, dz = k / (double) r * 2 - 1;
                    double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    ray(level, x, y, z, dx / len, dy / len, dz / len, size * (0.7F + level.getRandom().nextFloat() * 0.6F), affected);
                }
        return affected;
    }

    protected void ray(Level level, double x, double y, double z, double dx, double dy, double dz, float strength, Set<BlockPos> affected) {
        for (; strength > 0; strength -= 0.22500001F) {
            BlockPos pos = BlockPos.containing(x, y, z);
            BlockState state = level.getBlockState(pos);
            if (!state.isAir()) {
                strength -= (state.getBlock().getExplosionResistance() + 0.3F) * 0.3F;
                if (strength > 0) affected.add(pos);
            }
            x += dx * 0.3;
            y += dy * 0.3;
            z += dz * 0.3;
        }
    }
}
