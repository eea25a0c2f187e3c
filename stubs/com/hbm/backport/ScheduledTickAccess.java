// Stand-in for the base mod's com.hbm.backport.ScheduledTickAccess: only what ralvetix calls.
package com.hbm.backport;

import net.minecraft.world.level.LevelAccessor;

public interface ScheduledTickAccess {
    static ScheduledTickAccess of(LevelAccessor level) {
        return new ScheduledTickAccess() {};
    }
}
