// Stand-in for the base mod's com.hbm.explosion.ExplosionLarge: only what ralvetix calls.
package com.hbm.explosion;

import net.minecraft.world.level.Level;

public final class ExplosionLarge {
    private ExplosionLarge() {}

    /**
     * Does nothing in this stub; the base mod's version spawns particles.
     */
    public static void spawnParticles(Level level, double x, double y, double z, int count) {}

    public static void spawnShock(Level level, double x, double y, double z, int count, double strength) {}
}
