/*
 * Fusion thruster with no fuel tank: each tick, plasma energy arrives through receivePlasma, and
 * thrust scales with it up to 4,000,000 at FULL_PLASMA. Burning heats the engine. Each server tick
 * moves up to 100 mB from the cold coolant tank into the hot one, cooling 0.05 degrees per mB, and
 * flush handles the hot output. The fed flag lets the plasma energy lapse to zero on any server
 * tick that follows one with no delivery, so thrust stops soon after the reactor does. Power and a
 * rounded temperature persist, and unit 1 syncs them with the plasma state and colour.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.api.energymk2.IEnergyHandlerMK2;
import com.hbm.api.fluidmk2.FluidFlushOutputs;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.machine.fusion.FusionPorts;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.ralvetix.blocks.StationBlockEntitiesSpace;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The HTRF4 Neo, a fusion thruster fed plasma straight from a fusion reactor through its plasma
 * port. Burning heats it; coolant taken in through its ports carries the heat away as hot coolant
 * for a radiator to cool again. Above {@link #MAX_TEMPERATURE} it won't burn.
 */
public class BlockEntityMachineHTRNeo extends BlockEntityStationEngine implements IEnergyHandlerMK2, FusionPorts.PlasmaReceiver {

    public static Consumer<BlockEntityMachineHTRNeo> CLIENT_EFFECTS = be -> {};

    public static final long MAX_POWER = 1_000_000L;
    public static final long POWER_PER_TICK = 10_000L;
    /** Plasma energy a tick at which the thruster gives its full thrust. */
    public static final long FULL_PLASMA = 1_000_000L;
    public static final float THRUST = 4_000_000F;
    public static final double MAX_TEMPERATURE = 123;
    public static final double AMBIENT = 20;
    public static final int COOLANT_PER_TICK = 100;
    /** The coolant a burn needs in store before it starts. */
    public static final int COOLANT_RESERVE = 1_000;

    public final FluidTankNTM[] coolantTanks;
    /**
     * Only the cold coolant tank is exposed for input.
     */
    private final FluidTankNTM[] receiving;
    /**
     * Only the hot coolant tank is exposed for output.
     */
    private final FluidTankNTM[] sending;
    private final FluidFlushOutputs flush = new FluidFlushOutputs();

    public long power;
    public long plasmaEnergy;
    public double temperature = AMBIENT;
    public float thrustAmount;
    public float plasmaR = 1F, plasmaG = 1F, plasmaB = 1F;
    public float rotor;
    public float prevRotor;
    /**
     * Set by receivePlasma and cleared at the end of each server tick's check.
     */
    private boolean fed;

    public BlockEntityMachineHTRNeo(BlockPos pos, BlockState state) {
        super(StationBlockEntitiesSpace.HTRF4_NEO.get(), pos, state,
                new FluidTankNTM(NTMFluids.COOLANT, 16_000), new FluidTankNTM(NTMFluids.COOLANT_HOT, 16_000));
        this.coolantTanks = tanks;
        this.receiving = new FluidTankNTM[] {tanks[0]};
        this.sending = new FluidTankNTM[] {tanks[1]};
    }

    /** A tick of plasma from the reactor, with the plasma's colour as 0xRRGGBB. */
    @Override
    public void receivePlasma(long energy, int color) {
        plasmaEnergy = energy;
        // The colour is unpacked into 0 to 1 channels: 0xFF8000 gives R 1, G 128/255 ≈ 0.50 and B
        // 0.
        plasmaR = (color >> 16 & 255) / 255F;
        plasmaG = (color >> 8 & 255) / 255F;
        plasmaB = (color & 255) / 255F;
        fed = true;
    }

    public boolean isCool() {
        return temperature <= MAX_TEMPERATURE;
    }

    @Override
    public float getThrust() {
        // The plasma ratio is capped at 1: 250,000 energy gives 0.25 * 4,000,000 = 1,000,000
        // thrust, and any energy above 1,000,000 gives the full 4,000,000.
        return THRUST * Math.min(1F, (float) plasmaEnergy / FULL_PLASMA);
    }

    @Override
    protected boolean canSustain(double burnTime) {
        // Starting a burn needs a full buffer of 1,000,000, which is 100 ticks at 10,000 a tick,
        // plus 1,000 mB of cold coolant, plasma and a temperature of at most 123.
        return plasmaEnergy > 0 && power >= MAX_POWER && isCool() && coolantTanks[0].getFill() >= COOLANT_RESERVE;
    }

    @Override
    protected boolean burnTick() {
        // Each tick of an ongoing burn only needs plasma, one tick's power and a cool engine; the
        // coolant reserve is not checked again here.
        if (plasmaEnergy <= 0 || power < POWER_PER_TICK || !isCool()) return false;
        power -= POWER_PER_TICK;
        return true;
    }

    @Override
    protected void addShortages(List<Component> errors) {
        Component name = getName();
        if (plasmaEnergy <= 0) errors.add(error("plasma", name));
        if (power < MAX_POWER) errors.add(error("power", name));
        if (!isCool()) errors.add(error("overheated", name));
        if (coolantTanks[0].getFill() < COOLANT_RESERVE) errors.add(fuelError(coolantTanks[0], name));
    }

    @Override
    public void tickServer() {
        super.tickServer();
        // A delivery since the last tick keeps plasmaEnergy; otherwise it drops to 0, and both
        // thrust and burnTick then fail.
        if (!fed) plasmaEnergy = 0;
        fed = false;
        // This is the same capped ratio getThrust uses, forced to 0 when the engine is off; the
        // client spins the rotor with it.
        thrustAmount = isOn ? Math.min(1F, (float) plasmaEnergy / FULL_PLASMA) : 0F;

        // burning heats the thruster; coolant carries the heat off, turning hot
        if (isOn) temperature += 4 * thrustAmount;
        // The amount moved is the smallest of 100, the cold fill and the hot tank's free room:
        // with 40 mB of cold coolant left, 40 mB moves and the temperature drops by 2.
        int cooled = Math.min(COOLANT_PER_TICK, Math.min(coolantTanks[0].getFill(), coolantTanks[1].getMaxFill() - coolantTanks[1].getFill()));
        if (temperature > AMBIENT && cooled > 0) {
            coolantTanks[0].setFill(coolantTanks[0].getFill() - cooled);
            coolantTanks[1].setFill(coolantTanks[1].getFill() + cooled);
            // At full flow 100 mB takes off 5 degrees, which is more than the 4 added by full
            // thrust. The engine therefore climbs toward 123 only when cold coolant or hot-tank
            // room runs short. The temperature never drops below 20.
            temperature = Math.max(AMBIENT, temperature - cooled * 0.05);
        }
        flush.provide((ServerLevel) level, this);
        networkPackNT(150);
    }

    @Override
    public void tickClient() {
        super.tickClient();
        prevRotor = rotor;
        // At full thrust the rotor turns 20 degrees a tick, and % keeps it within 0 to 360.
        rotor = (rotor + thrustAmount * 20F) % 360F;
        CLIENT_EFFECTS.accept(this);
    }

    @Override
    public FluidTankNTM[] getReceivingTanks() {
        return receiving;
    }

    @Override
    public FluidTankNTM[] getSendingTanks() {
        return sending;
    }

    @Override public long getPower() { return power; }
    @Override public void setPower(long power) { this.power = power; }
    @Override public long getMaxPower() { return MAX_POWER; }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        power = input.getLongOr("power", 0);
        // The temperature is stored as a rounded int and falls back to 20 when absent.
        temperature = input.getIntOr("temperature", (int) AMBIENT);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", power);
        output.putInt("temperature", (int) Math.round(temperature));
    }

    @Override
    public long syncUnitMask() {
        return super.syncUnitMask() | 2L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        if (unit != 1) {
            super.writeSyncUnit(unit, output);
            return;
        }
        // The read below must take these values in the same order and with the same widths.
        output.writeLong(power);
        output.writeLong(plasmaEnergy);
        output.writeDouble(temperature);
        output.writeFloat(thrustAmount);
        output.writeFloat(plasmaR);
        output.writeFloat(plasmaG);
        output.writeFloat(plasmaB);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        if (unit != 1) {
            super.readSyncUnit(unit, input);
            return;
        }
        power = input.readLong();
        plasmaEnergy = input.readLong();
        temperature = input.readDouble();
        thrustAmount = input.readFloat();
        plasmaR = input.readFloat();
        plasmaG = input.readFloat();
        plasmaB = input.readFloat();
    }
}
