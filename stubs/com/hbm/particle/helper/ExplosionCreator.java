// Stand-in for the base mod's com.hbm.particle.helper.ExplosionCreator: only what ralvetix calls.
package com.hbm.particle.helper;

import net.minecraft.world.level.Level;

// Explosion particle bursts; visual only, so the stand-in shows nothing.
public final class ExplosionCreator {
    private ExplosionCreator() {}

    public static void composeEffectSmall(Level level, double x, double y, double z) {}

    public static void composeEffectLarge(Level level, double x, double y, double z) {}
}
