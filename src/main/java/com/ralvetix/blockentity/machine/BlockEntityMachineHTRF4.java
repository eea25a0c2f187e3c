/*
 * Fusion engine with a fixed thrust, fed from a 16,000 mB deuterium-tritium plasma tank and a
 * 10,000,000 power buffer. Each burn tick takes 10 mB of plasma and 100,000 power, and it checks
 * both before taking either. The stored power persists under "power" and travels to the client as
 * sync unit 1, alongside whatever units the base engine syncs. Client ticks only run the base
 * logic and then the CLIENT_EFFECTS hook.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.api.energymk2.IEnergyHandlerMK2;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.ralvetix.blocks.StationBlockEntitiesSpace;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The HTRF4, a fusion rocket: magnets powered from its power cells squeeze deuterium-tritium
 * plasma fed through its feed cell into thrust.
 */
public class BlockEntityMachineHTRF4 extends BlockEntityStationEngine implements IEnergyHandlerMK2 {

    public static Consumer<BlockEntityMachineHTRF4> CLIENT_EFFECTS = be -> {};

    /**
     * A full buffer covers 10,000,000 / 100,000 = 100 burn ticks.
     */
    public static final long MAX_POWER = 10_000_000L;
    public static final long POWER_PER_TICK = 100_000L;
    /**
     * A full 16,000 mB tank lasts 1,600 ticks at this rate.
     */
    public static final int PLASMA_PER_TICK = 10;
    public static final float THRUST = 1_500_000F;

    public long power;

    public BlockEntityMachineHTRF4(BlockPos pos, BlockState state) {
        super(StationBlockEntitiesSpace.HTRF4.get(), pos, state, new FluidTankNTM(NTMFluids.PLASMA_DT, 16_000));
    }

    @Override
    public float getThrust() {
        return THRUST;
    }

    @Override
    protected boolean canSustain(double burnTime) {
        // the magnets run off the buffer topped up between ticks, so a full buffer is enough
        return tanks[0].getFill() >= PLASMA_PER_TICK * burnTime && power >= POWER_PER_TICK;
    }

    @Override
    protected boolean burnTick() {
        // Both are checked before anything is taken, so a tick never drains plasma without power
        // or power without plasma.
        if (tanks[0].getFill() < PLASMA_PER_TICK || power < POWER_PER_TICK) return false;
        tanks[0].setFill(tanks[0].getFill() - PLASMA_PER_TICK);
        power -= POWER_PER_TICK;
        return true;
    }

    @Override
    protected void addShortages(List<Component> errors) {
        if (tanks[0].getFill() < PLASMA_PER_TICK) errors.add(fuelError(tanks[0], getName()));
        // Power and plasma are reported separately, so both errors can appear at once.
        if (power < POWER_PER_TICK) errors.add(error("power", getName()));
    }

    public String contrailType() {
        return "missileContrailf";
    }

    @Override
    public void tickServer() {
        super.tickServer();
        networkPackNT(150);
    }

    @Override
    public void tickClient() {
        super.tickClient();
        CLIENT_EFFECTS.accept(this);
    }

    @Override public long getPower() { return power; }
    @Override public void setPower(long power) { this.power = power; }
    @Override public long getMaxPower() { return MAX_POWER; }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        power = input.getLongOr("power", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", power);
    }

    @Override
    public long syncUnitMask() {
        // Bit 1 claims unit 1 on top of the base engine's units. writeSyncUnit and readSyncUnit
        // must agree on this unit's contents and pass every other unit to super.
        return super.syncUnitMask() | 2L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        if (unit == 1) output.writeLong(power);
        else super.writeSyncUnit(unit, output);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        if (unit == 1) power = input.readLong();
        else super.readSyncUnit(unit, input);
    }
}
