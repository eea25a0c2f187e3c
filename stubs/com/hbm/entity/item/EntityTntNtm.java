// Stand-in for the base mod's com.hbm.entity.item.EntityTntNtm: only what ralvetix calls.
package com.hbm.entity.item;

import com.hbm.backport.compat.PrimedTntCompat;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

public class EntityTntNtm extends PrimedTntCompat {
    public EntityTntNtm(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }
}
