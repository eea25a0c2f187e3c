// Stand-in for the base mod's com.hbm.api.environment.EnvironmentProvider: only what ralvetix calls.
package com.hbm.api.environment;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.util.TriState;

// The environment seam; the defaults describe the plain overworld.
public interface EnvironmentProvider {
    default boolean breatheAir(ServerLevel level, BlockPos pos, int amount) {
        return true;
    }

    default TriState canBreathe(LivingEntity entity) {
        return TriState.DEFAULT;
    }

    default void tickLiving(LivingEntity entity) {}

    default void blockChanged(ServerLevel level, BlockPos pos, BlockState old, BlockState placed) {}

    default boolean vacuum(Level level) {
        return false;
    }

    default boolean evaporates(ServerLevel level, BlockPos pos, boolean vacuumProof) {
        return false;
    }

    default boolean hasAir(ServerLevel level, BlockPos pos) {
        return true;
    }

    default boolean compressAir(ServerLevel level, BlockPos pos, int usedBB) {
        return true;
    }

    default void releaseGas(ServerLevel level, Fluid fluid, double mB) {}

    default Fluid groundwater(ServerLevel level) {
        return Fluids.WATER;
    }

    default int sunHeat(ServerLevel level, BlockPos pos, int base) {
        return base;
    }

    default double skyRadiation(ServerLevel level, BlockPos pos, double nowMax) {
        return nowMax;
    }

    // surface gravity in m/s²
    default float gravity(LivingEntity entity) {
        return 9.81F;
    }

    default boolean orbital(Level level) {
        return false;
    }

    default boolean fertilize(ServerLevel level, BlockPos pos) {
        return false;
    }

    default void chemicalImpact(ServerLevel level, BlockPos pos, Fluid fluid) {}

    default TriState eclipse(Level level) {
        return TriState.DEFAULT;
    }

    // atmospheric pressure in atmospheres
    default double particlePressure(Level level) {
        return 1.0D;
    }

    default boolean meteorStrikes(ServerLevel level) {
        return true;
    }

    default Component deliveryRefusal(ServerLevel level) {
        return null;
    }
}
