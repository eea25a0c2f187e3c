/*
 * Runs a gas dock that gathers the current planet's atmospheric gas by cycling a rocket. When the
 * rocket is docked, the launch counter has settled and the hydrogen and oxygen tanks hold 500
 * each, the rocket launches and 500 of each fuel becomes 8,000 of gas. stepLaunch advances
 * launchTicks on both server and client, while hasRocket and the three tanks are synced in two
 * units. The gas tank is the sending tank, the fuel tanks are the receiving tanks, and they are
 * flushed on each server tick.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.api.fluidmk2.FluidFlushOutputs;
import com.hbm.api.fluidmk2.FluidTankEndpoint;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.inventory.fluid.tank.FluidTankAccess;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.inventory.fluid.FluidsSpace;

import io.netty.buffer.ByteBuf;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityMachineGasDock extends BlockEntityMachineBase implements FluidTankAccess, FluidTankEndpoint, SyncUnitSchema {

    /**
     * Client-side hook run on every client tick after stepLaunch; it defaults to a no-op.
     */
    public static Consumer<BlockEntityMachineGasDock> CLIENT_EFFECTS = be -> {};

    private static final long ROCKET_UNIT = 1L;
    private static final long TANKS_UNIT = 2L;

    @SyncField(units = TANKS_UNIT)
    public final FluidTankNTM[] tanks = {
            new FluidTankNTM(FluidsSpace.joolgas(), 64_000),
            new FluidTankNTM(NTMFluids.HYDROGEN, 32_000),
            new FluidTankNTM(NTMFluids.OXYGEN, 32_000)
    };
    private final FluidTankNTM[] sending = {tanks[0]};
    private final FluidTankNTM[] receiving = {tanks[1], tanks[2]};
    private final FluidFlushOutputs flush = new FluidFlushOutputs();

    @SyncField(units = ROCKET_UNIT)
    public boolean hasRocket = true;
    /**
     * Launch counter that is neither saved nor synced, so each side steps it from hasRocket, and
     * it starts at 0 after loading.
     */
    public int launchTicks = 0;

    public BlockEntityMachineGasDock(BlockPos pos, BlockState state) {
        super(StationBlockEntitiesSpace.GAS_DOCK.get(), pos, state, 0);
    }

    @Override
    public void tickServer() {
        flush.provide((ServerLevel) level, this);
        CelestialBody planet = CelestialBody.getPlanet(level);

        stepLaunch();

        // Without a planet gas, the gas type is not set and no launch or return happens, though
        // the counter keeps moving.
        if (planet.gas != null) {
            tanks[0].setTankType(planet.gas);

            // Gas is collected once per launch, on the tick the docked rocket leaves; collectGas
            // may still add nothing if the gas tank lacks room for 8,000.
            if (hasFuel() && launchTicks <= -20) {
                hasRocket = false;
                collectGas();
            } else if (launchTicks >= 100) hasRocket = true;
        }

        networkPackNT(150);
    }

    @Override
    public void tickClient() {
        stepLaunch();
        CLIENT_EFFECTS.accept(this);
    }

    private void stepLaunch() {
        // While docked the counter falls to -20; while away it rises to 100 with 0 as its floor.
        // Trace: at -20 the rocket leaves, and the next step gives -19, clamped to 0. It reaches
        // 100 after 100 more ticks and the rocket returns, then it falls for 120 ticks back to
        // -20, giving one collection per cycle of 221 ticks.
        launchTicks = Mth.clamp(launchTicks + (hasRocket ? -1 : 1), hasRocket ? -20 : 0, 100);
    }

    private void collectGas() {
        if (tanks[1].getFill() < 500) return;
        if (tanks[2].getFill() < 500) return;
        // All three checks pass before any tank changes, so a partial step never happens.
        if (tanks[0].getFill() + 8_000 > tanks[0].getMaxFill()) return;

        tanks[1].setFill(tanks[1].getFill() - 500);
        tanks[2].setFill(tanks[2].getFill() - 500);
        tanks[0].setFill(tanks[0].getFill() + 8_000);
    }

    private boolean hasFuel() {
        return tanks[1].getFill() >= 500 && tanks[2].getFill() >= 500;
    }

    @Override
    public int tankCount() { return tanks.length; }

    @Override
    public FluidTankNTM tank(int index) { return tanks[index]; }

    @Override
    public FluidTankNTM[] getSendingTanks() { return sending; }

    @Override
    public FluidTankNTM[] getReceivingTanks() { return receiving; }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing flag defaults to a docked rocket, matching the field's initial value.
        hasRocket = input.getBooleanOr("hasRocker", true);
        input.child("gas").ifPresent(tanks[0]::deserialize);
        input.child("f1").ifPresent(tanks[1]::deserialize);
        input.child("f2").ifPresent(tanks[2]::deserialize);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("hasRocker", hasRocket);
        tanks[0].serialize(output.child("gas"));
        tanks[1].serialize(output.child("f1"));
        tanks[2].serialize(output.child("f2"));
    }

    @Override
    public long syncUnitMask() {
        // Adds both local units to the parent's; the unit indices 0 and 1 below match bit values 1
        // and 2, and any other unit is passed to the parent.
        return super.syncUnitMask() | ROCKET_UNIT | TANKS_UNIT;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        switch (unit) {
            case 0 -> output.writeBoolean(hasRocket);
            case 1 -> {
                for (FluidTankNTM tank : tanks) tank.packetSerialize(output);
            }
            default -> super.writeSyncUnit(unit, output);
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            case 0 -> hasRocket = input.readBoolean();
            case 1 -> {
                for (FluidTankNTM tank : tanks) tank.packetDeserialize(input);
            }
            default -> super.readSyncUnit(unit, input);
        }
    }
}
