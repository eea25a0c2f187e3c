// Stand-in for the base mod's com.hbm.entity.mob.EntityCreeperBase: only what ralvetix calls.
package com.hbm.entity.mob;

import com.hbm.backport.compat.MonsterCompat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class EntityCreeperBase extends MonsterCompat {
    private boolean powered;

    protected EntityCreeperBase(EntityType<? extends EntityCreeperBase> type, Level level) {
        super(type, level);
    }

    public boolean isPowered() {
        return powered;
    }

    public void setPowered(boolean powered) {
        this.powered = powered;
    }

    protected abstract void detonate(ServerLevel level);

    public void explode() {
        if (level() instanceof ServerLevel server) {
            detonate(server);
            discard();
        }
    }
}
