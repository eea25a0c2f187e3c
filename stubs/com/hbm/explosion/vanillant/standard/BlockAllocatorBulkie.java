// Stand-in for the base mod's com.hbm.explosion.vanillant.standard.BlockAllocatorBulkie: only what ralvetix calls.
package com.hbm.explosion.vanillant.standard;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockAllocatorBulkie extends BlockAllocatorStandard {
    private final double maximum;

    public BlockAllocatorBulkie(double maximum, int resolution) {
        super(resolution);
        this.maximum = maximum;
    }

    @Override
    protected void ray(Level level, double x, double y, double z, double dx, double dy, double dz, float strength, Set<BlockPos> affected) {
        for (double d = 0; d < strength; d += 0.5) {
            BlockPos pos = BlockPos.containing(x + dx * d, y + dy * d, z + dz * d);
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) continue;
            if (state.getBlock().getExplosionResistance() >= maximum) return;
            affected.add(pos);
        }
    }
}
