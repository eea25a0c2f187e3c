// Stand-in for the base mod's com.hbm.particle.helper.ParticleCreators: only what ralvetix calls.
package com.hbm.particle.helper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

// Particle effects sent to nearby clients; visual only, so the stand-in shows nothing.
public final class ParticleCreators {
    private ParticleCreators() {}

    public static void sparks(ServerLevel level, double x, double y, double z, int count, boolean blue, int range) {}

    public static void giblets(Level level, Entity entity, int type, int amount) {}

    public static void vomit(Level level, Entity entity, byte type, int count) {}
}
