/*
 * Draws gas from the open sky into a 50,000 mB tank. Each server tick it finds the sky atmosphere,
 * which is unavailable in orbit or when the position lies inside a managed atmosphere. It then
 * picks the tank type and, if possible, moves 200 mB into the tank for 20,000 power, removing the
 * same amount from the atmosphere through GasExchange.capture. The tank is then offered to
 * neighbours. cycleGas and switchGas change which atmospheric gas is collected. The client spins a
 * rotor while power is at least 20,000.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.api.energymk2.IEnergyHandlerMK2;
import com.hbm.api.fluidmk2.FluidFlushOutputs;
import com.hbm.api.fluidmk2.FluidTankEndpoint;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.inventory.fluid.tank.FluidTankAccess;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.ralvetix.blocks.AtmosphereBlockEntitiesSpace;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.handler.atmosphere.ChunkAtmosphereManager;
import com.ralvetix.handler.atmosphere.GasExchange;
import com.ralvetix.inventory.fluid.FluidsSpace;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

public class BlockEntityAtmosphericCompressor extends BlockEntityMachineBase implements FluidTankAccess, IEnergyHandlerMK2, FluidTankEndpoint, SyncUnitSchema {

    public static final long MAX_POWER = 1_000_000;
    public static final int RATE = 200;

    // 0 = power, 1 = tank
    @SyncField(units = 0b10)
    public final FluidTankNTM tank;

    private final FluidTankNTM[] tanks;

    @SyncField(units = 0b1)
    public long power;

    public float rot;
    public float prevRot;
    private float rotSpeed;
    private static final float MAX_SPEED = 30F;

    private final FluidFlushOutputs flush;

    public BlockEntityAtmosphericCompressor(BlockPos pos, BlockState state) {
        super(AtmosphereBlockEntitiesSpace.ATMOSPHERIC_COMPRESSOR.get(), pos, state, 0);
        tank = new FluidTankNTM(FluidsSpace.earthair(), 50000);
        tanks = new FluidTankNTM[] { tank };

        flush = new FluidFlushOutputs();
    }

    @Override
    public void tickServer() {
        ServerLevel server = (ServerLevel)level;
        // Snapshot taken before any changes, so that the block is marked dirty only if the type or
        // fill actually changed this tick.
        Fluid typeBefore = tank.getTankType();
        int fillBefore = tank.getFill();

        // pull in sky fluids
        CBT_Atmosphere trait = CelestialBody.inOrbit(server) ? null : openSky(server);

        // keep the current gas if the atmosphere has it, otherwise switch to its main fluid; without an atmosphere the tank type is cleared
        if (trait != null && trait.getPressure() > 0) {
            if (!trait.hasFluid(tank.getTankType())) {
                tank.setTankType(trait.getMainFluid());
            }
        } else {
            tank.setTankType(null);
        }

        // draw in fluid
        if (hasPower() && tank.getTankType() != null && (tank.getFill() + RATE) <= tank.getMaxFill()){
            // Runs only with at least 20,000 power, a tank type, and room for the full 200 mB. A
            // fill of 49,850 would reach 50,050, so nothing is drawn and the last 150 mB are never
            // filled.
            tank.setFill(tank.getFill() + RATE);
            // The cost equals the threshold in hasPower, so this subtraction cannot take power
            // below zero.
            power -= 20000;
            GasExchange.capture(server, tank.getTankType(), RATE);
        }

        // Fluids are compared by reference, the same way every other type check in this class
        // does.
        if (tank.getTankType() != typeBefore || tank.getFill() != fillBefore) {
            setChanged();
        }

        flush.provide(server, this);
        networkPackNT(50);
    }

    private @Nullable CBT_Atmosphere openSky(ServerLevel server) {
        // A position inside a managed atmosphere has no open sky, so no sky trait is returned.
        if (ChunkAtmosphereManager.proxy.hasAtmosphere(server, worldPosition)) {
            return null;
        }

        return CelestialBody.getTrait(server, CBT_Atmosphere.class);
    }

    @Override
    public void tickClient() {
        if (hasPower()) {
            rotSpeed = Math.min(rotSpeed + 0.2F, MAX_SPEED);
        } else {
            rotSpeed = Math.max(rotSpeed - 0.1F, 0F);
        }
        prevRot = rot;
        rot += rotSpeed;
        if (rot >= 360) {
            rot -= 360;
            prevRot -= 360;
        }
    }

    public boolean hasPower() {
        // The threshold equals the per-draw cost in tickServer, and it also drives the client
        // rotor.
        return power >= 20000;
    }

    /**
     * Moves the tank to the entry after the current gas in a sorted copy of the sky's fluids. The
     * copy keeps sorting from reordering the shared trait. Past the end it wraps to index 0, and
     * an entry with pressure at or below 0.0001 also sends it back to index 0. For example, with
     * entries A, B, C and current C, the type becomes A. If the current gas is not listed, nothing
     * changes.
     */
    public void cycleGas() {
        CBT_Atmosphere trait = openSky((ServerLevel)level);
        if (trait == null){
            return;
        }
        trait = trait.clone();
        trait.sortDescending();
        Fluid current = tank.getTankType();
        for(int i = 0; i < trait.fluids.size(); i++){
            if(trait.fluids.get(i).fluid != current) continue;

            i++;
            if(i >= trait.fluids.size()) i = 0;
            if(trait.fluids.get(i).pressure <= 0.0001) i = 0;
            tank.setTankType(trait.fluids.get(i).fluid);
            setChanged();
            break;
        }
    }

    /**
     * Returns true only when target differs from the current type, open sky is available, and
     * target is listed in the atmosphere; a listed entry counts whatever its pressure.
     */
    public boolean switchGas(Fluid target) {
        if (target == tank.getTankType()) {
            return false;
        }
        CBT_Atmosphere atmosphere = openSky((ServerLevel)level);
        if (atmosphere == null) {
            return false;
        }

        for(CBT_Atmosphere.FluidEntry fe : atmosphere.fluids){
            if (fe.fluid != target) { continue; }
            tank.setTankType(target);
            setChanged();
            return true;
        }
        return false;
    }

    @Override
    public long getPower() {
        return power;
    }

    @Override
    public void setPower(long p) {
        this.power = p;
    }

    @Override
    public long getMaxPower() {
        return MAX_POWER;
    }

    @Override
    public FluidTankNTM[] getSendingTanks() {
        return tanks;
    }

    @Override
    public int tankCount() {
        return tanks.length;
    }

    @Override
    public FluidTankNTM tank(int index) {
        return tanks[index];
    }

    @Override
    protected void loadAdditional(final ValueInput input) {
        super.loadAdditional(input);
        power = input.getLongOr("power", 0L);
        // Load and save must use the same child key, or saved tanks would not load.
        input.child("water").ifPresent(tank::deserialize);
    }

    @Override
    protected void saveAdditional(final ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", power);
        tank.serialize(output.child("water"));
    }

    @Override
    public long syncUnitMask() {
        // Both units are always offered; unit 0 carries power and unit 1 carries the tank.
        return 0b1L | 0b10L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        switch(unit){
            case 0 -> output.writeLong(power);
            case 1 -> tank.packetSerialize(output);
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch(unit){
            case 0 -> power = input.readLong();
            case 1 -> tank.packetDeserialize(input);
            default -> throw new IllegalArgumentException();
        }
    }

}
