// Stand-in for the base mod's com.hbm.api.environment.Environment: only what ralvetix calls.
package com.hbm.api.environment;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

// Answers environment questions through the registered provider, or the overworld defaults.
public final class Environment {
    private static EnvironmentProvider provider = new EnvironmentProvider() {};

    private Environment() {}

    public static void register(EnvironmentProvider environment) {
        provider = environment;
    }

    public static double particlePressure(Level level) {
        return provider.particlePressure(level);
    }

    public static Fluid groundwater(ServerLevel level) {
        return provider.groundwater(level);
    }

    public static float gravity(LivingEntity entity) {
        return provider.gravity(entity);
    }

    // the base mod calls these from a living entity's server tick, from every block change, and for a machine's breath of air
    public static void tickLiving(LivingEntity entity) {
        provider.tickLiving(entity);
    }

    public static void blockChanged(ServerLevel level, net.minecraft.core.BlockPos pos,
            net.minecraft.world.level.block.state.BlockState old, net.minecraft.world.level.block.state.BlockState placed) {
        provider.blockChanged(level, pos, old, placed);
    }

    public static boolean breatheAir(ServerLevel level, net.minecraft.core.BlockPos pos, int amount) {
        return provider.breatheAir(level, pos, amount);
    }
}
