// Stand-in for the base mod's com.hbm.entity.logic.EntityPlaneBase: only what ralvetix calls.
package com.hbm.entity.logic;

import com.hbm.backport.compat.EntityCompat;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class EntityPlaneBase extends EntityCompat {
    protected EntityPlaneBase(EntityType<?> type, Level level) {
        super(type, level);
    }

    // The plane flies on at its motion; it crashes on the ground or into the first solid block and is gone above the build height.
    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        if (onGround() || !level().getBlockState(blockPosition()).isAir()) {
            discard();
            return;
        }
        if (getY() > level().getMaxBuildHeight() + 64) discard();
    }
}
