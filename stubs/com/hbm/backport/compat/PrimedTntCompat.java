// Stand-in for the base mod's com.hbm.backport.compat.PrimedTntCompat: only what ralvetix calls.
package com.hbm.backport.compat;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

public abstract class PrimedTntCompat extends PrimedTnt {
    protected PrimedTntCompat(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }
}
