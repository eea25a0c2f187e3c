// Stand-in for the base mod's com.hbm.entity.mob.EntityCreeperBase: only what ralvetix calls.
package com.hbm.entity.mob;

import com.hbm.backport.compat.MonsterCompat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class EntityCreeperBase extends MonsterCompat {
    // ticks of fuse burnt: it burns while a player (not in creative) is within three blocks, cools off when none is,
    // and the creeper goes off when it has burnt through
    private static final int FUSE = 30;
    private int swell;
    private boolean powered;

    protected EntityCreeperBase(EntityType<? extends EntityCreeperBase> type, Level level) {
        super(type, level);
    }

    public boolean isPowered() {
        return powered;
    }

    protected abstract void detonate(ServerLevel level);

    public void explode() {
        if (level() instanceof ServerLevel server) {
            detonate(server);
            discard();
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel) || !isAlive()) return;
        swell = Math.max(0, swell + (level().getNearestPlayer(getX(), getY(), getZ(), 3.0, true) != null ? 1 : -1));
        if (swell >= FUSE) explode();
    }
}
