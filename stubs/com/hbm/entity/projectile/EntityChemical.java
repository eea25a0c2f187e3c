// Stand-in for the base mod's com.hbm.entity.projectile.EntityChemical: only what ralvetix calls.
package com.hbm.entity.projectile;

import com.hbm.backport.compat.EntityCompat;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;

public abstract class EntityChemical extends EntityCompat {
    protected EntityChemical(EntityType<?> type, Level level) {
        super(type, level);
    }

    // A splash wets the struck block and its six neighbours.
    private void seedSlurry(BlockPos splash) {
        seedBlock(splash);
        for (Direction dir : Direction.values()) seedBlock(splash.relative(dir));
    }

    // The chemical puts out fire where it lands.
    private void seedBlock(BlockPos pos) {
        if (!level().isClientSide() && level().getBlockState(pos).is(Blocks.FIRE)) level().removeBlock(pos, false);
    }
}
