// Stand-in for the base mod's com.hbm.util.CrucibleUtil: only what ralvetix calls.
package com.hbm.util;

import java.util.List;

import com.hbm.inventory.material.Mats.MaterialStack;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class CrucibleUtil {
    private CrucibleUtil() {}

    // Where a pour lands.
    public static class ImpactPos {
        public double x;
        public double y;
        public double z;
    }

    // A receiver of poured molten material below the spout.
    public interface MoltenAcceptor {
        boolean canAccept(Level level, BlockPos pos, MaterialStack stack);

        // returns the part that was not taken
        MaterialStack pour(Level level, BlockPos pos, MaterialStack stack);
    }

    // Pours the first stack holding at least quanta straight down from x/y/z into the first solid block
    // within reach; only a MoltenAcceptor block entity takes any. Returns what was poured, or null.
    public static MaterialStack pourFullStack(Level level, double x, double y, double z, double reach, boolean force,
            List<MaterialStack> stacks, int quanta, ImpactPos impact) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int step = 0; step <= reach; step++) {
            pos.set(x, y - step, z);
            if (level.getBlockState(pos).isAir()) continue;
            impact.x = x;
            impact.y = pos.getY() + 1;
            impact.z = z;
            if (!(level.getBlockEntity(pos) instanceof MoltenAcceptor acceptor)) return null;
            for (MaterialStack stack : stacks) {
                if (stack.amount < quanta && !force) continue;
                MaterialStack offer = new MaterialStack(stack.material, stack.amount - stack.amount % quanta);
                if (offer.amount <= 0 || !acceptor.canAccept(level, pos, offer)) continue;
                MaterialStack left = acceptor.pour(level, pos, offer);
                int poured = offer.amount - (left == null ? 0 : left.amount);
                if (poured <= 0) continue;
                stack.amount -= poured;
                return new MaterialStack(stack.material, poured);
            }
            return null;
        }
        return null;
    }
}
