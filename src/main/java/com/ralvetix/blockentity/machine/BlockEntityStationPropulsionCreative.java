/*
 * Creative propulsion for a station. It takes part in the same check, start and end burn protocol
 * as real engines but uses no fuel and has no facing rule, only a fixed, very large thrust. It
 * registers itself on its first server tick through the static ticker and unregisters on removal.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.backport.BlockEntityCompat;
import com.ralvetix.api.tile.IPropulsion;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.dim.CelestialBody;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Creative propulsion: pushes any station hard, in any direction, and needs nothing.
 */
public class BlockEntityStationPropulsionCreative extends BlockEntityCompat implements IPropulsion {

    public static final float THRUST = 10_000_000F;

    /**
     * Burn length from the last canPerformBurn, rounded up. It is not saved to disk.
     */
    private boolean registered;
    private int burnTime;

    public BlockEntityStationPropulsionCreative(BlockPos pos, BlockState state) {
        super(StationBlockEntitiesSpace.PROPULSION_CREATIVE.get(), pos, state);
    }

    /**
     * A static ticker, not an instance method, because the class extends BlockEntityCompat and not
     * the machine base.
     */
    public static void tickServer(BlockEntityStationPropulsionCreative be) {
        if (!be.registered) {
            be.registerPropulsion();
            be.registered = true;
        }
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        unregisterPropulsion();
        registered = false;
    }

    @Override
    public BlockEntity getBlockEntity() {
        return this;
    }

    @Override
    public boolean canPerformBurn(int burnSpeed, double burnTime) {
        this.burnTime = (int) Math.ceil(burnTime);
        // Being in orbit is the only requirement, so any burn length passes.
        return CelestialBody.inOrbit(level);
    }

    @Override
    public void addErrors(List<Component> errors) {
        if (!CelestialBody.inOrbit(level)) errors.add(Component.translatable("station.error.notInOrbit", getBlockState().getBlock().getName()).withStyle(ChatFormatting.RED));
    }

    @Override
    public float getThrust() {
        return THRUST;
    }

    @Override
    public int startBurn() {
        // Both start and end report the full planned length, so a burn ended early is still
        // counted as complete.
        return burnTime;
    }

    @Override
    public int endBurn() {
        return burnTime;
    }
}
