/*
 * Drives an ion engine for the station engine base. Each burn tick takes one unit of xenon and
 * 5,000 power, and the shortage list names whichever input runs short. Power is saved and sent to
 * clients as sync unit 1. On the client, the glow level and the sound loop follow isOn.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.api.energymk2.IEnergyHandlerMK2;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.sound.AudioSystem;
import com.hbm.sound.AudioWrapper;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.sound.RocketrySoundsSpace;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The xenon thruster: an ion engine, weak but sparing, that accelerates xenon with power.
 */
public class BlockEntityXenonThruster extends BlockEntityStationEngine implements IEnergyHandlerMK2 {

    /**
     * Holds 200 ticks of burning at 5,000 per tick.
     */
    public static final long MAX_POWER = 1_000_000L;
    public static final long POWER_PER_TICK = 5_000L;
    public static final int XENON_PER_TICK = 1;
    public static final float THRUST = 20_000F;

    public long power;
    /** How hard the engine pushes, 0 to 1, easing in and out for its glow. */
    public float thrustAmount;

    public BlockEntityXenonThruster(BlockPos pos, BlockState state) {
        // A single 16,000 xenon tank, which lasts 16,000 burn ticks at one unit a tick.
        super(StationBlockEntitiesSpace.XENON_THRUSTER.get(), pos, state, new FluidTankNTM(NTMFluids.XENON, 16_000));
    }

    @Override
    public float getThrust() {
        return THRUST;
    }

    @Override
    protected boolean canSustain(double burnTime) {
        // Xenon must cover the whole burn time, e.g. 200 units for 200 ticks, while power need
        // only cover one tick.
        return tanks[0].getFill() >= XENON_PER_TICK * burnTime && power >= POWER_PER_TICK;
    }

    @Override
    protected boolean burnTick() {
        // Nothing is consumed unless both inputs cover the tick.
        if (tanks[0].getFill() < XENON_PER_TICK || power < POWER_PER_TICK) return false;
        tanks[0].setFill(tanks[0].getFill() - XENON_PER_TICK);
        power -= POWER_PER_TICK;
        return true;
    }

    @Override
    protected void addShortages(List<Component> errors) {
        // Both errors are listed at once when both inputs run short.
        if (tanks[0].getFill() < XENON_PER_TICK) errors.add(fuelError(tanks[0], getName()));
        if (power < POWER_PER_TICK) errors.add(error("power", getName()));
    }

    @Override
    public void tickServer() {
        super.tickServer();
        networkPackNT(150);
    }

    @Override
    public void tickClient() {
        super.tickClient();
        // Moves by 0.05 a tick, toward 1 while on and toward 0 while off, so a full fade takes 20
        // ticks; the value is neither saved nor synced.
        thrustAmount = Math.max(0F, Math.min(1F, thrustAmount + (isOn ? 0.05F : -0.05F)));
        audioLoop(isOn, 0.5F);
    }

    @Override
    public AudioWrapper createAudioLoop() {
        return AudioSystem.getLoopedSound(RocketrySoundsSpace.ROCKET_FLY_LIGHT.get(), SoundSource.BLOCKS,
                worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), 0.5F, 30F, 1.0F, 20);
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
        // Adds unit 1 for power; every other unit is left to the engine base.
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
