package com.ralvetix.blockentity.machine;

import com.hbm.api.fluidmk2.FluidTankEndpoint;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.inventory.fluid.tank.FluidTankAccess;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.hbm.util.TickPhase;
import com.ralvetix.blocks.AtmosphereBlockEntitiesSpace;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.entity.effect.EntityDepress;
import com.ralvetix.handler.atmosphere.AtmosphereBlob;
import com.ralvetix.handler.atmosphere.ChunkAtmosphereManager;
import com.ralvetix.handler.atmosphere.GasExchange;
import com.ralvetix.inventory.fluid.FluidsSpace;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * The air vent: floods the room around it, and while the room is sealed fills it from its tank up
 * to 1 atm of the tank's gas, and hands the breathed-out carbon dioxide to the scrubbers in it. An
 * opened room loses its gas to the body's atmosphere with a rush of air.
 */
public class BlockEntityAirPump extends BlockEntityMachineBase implements FluidTankAccess, FluidTankEndpoint, SyncUnitSchema {

    /** mB let into the room per tick. */
    public static final int RATE = 100;
    /** The pressure the vent fills its room to. */
    public static final double TARGET_PRESSURE = 1.0;

    // 0 = tank, 1 = seal and pressure
    @SyncField(units = 0b1)
    public final FluidTankNTM tank;

    /**
     * Wraps the single tank for the tank interfaces.
     */
    private final FluidTankNTM[] tanks;

    /**
     * sealed and pressure are what the client knows; the server reads the live room instead (see
     * hasSeal).
     */
    @SyncField(units = 0b10)
    private boolean sealed;
    @SyncField(units = 0b10)
    private double pressure;

    /** The gases of the sealed room, or null while the room is open. */
    public @Nullable CBT_Atmosphere currentAtmosphere;

    /**
     * Null before the first tick and after the vent is removed.
     */
    private @Nullable AtmosphereBlob blob;
    /** The room's gas as saved, put back into the room on its first flood. */
    private int savedGas;
    private int savedCo2;
    /**
     * Not saved; scrubbers have to register again. Stale ones are dropped on each flood.
     */
    private final List<BlockEntityAirScrubber> scrubbers = new ArrayList<>();

    public BlockEntityAirPump(BlockPos pos, BlockState state) {
        super(AtmosphereBlockEntitiesSpace.AIR_PUMP.get(), pos, state, 0);
        // Holds 16,000 mB, oxygen by default.
        tank = new FluidTankNTM(NTMFluids.OXYGEN, 16_000);
        tanks = new FluidTankNTM[] { tank };
    }

    /** The tint of a gas, as 0xRRGGBB; white for a gas without one of its own. */
    public static int color(@Nullable Fluid fluid) {
        if (fluid == null) return 0xFFFFFF;
        if (fluid == NTMFluids.OXYGEN) return 0x98BDF9;
        if (fluid == NTMFluids.HYDROGEN) return 0x4286F4;
        if (fluid == NTMFluids.CARBONDIOXIDE) return 0x7C7C7C;
        if (fluid == NTMFluids.CHLORINE) return 0xBAB572;
        if (fluid == NTMFluids.XENON) return 0xBA45E8;
        // Both get the same near-black tint.
        if (fluid == NTMFluids.AMAT || fluid == NTMFluids.ASCHRAB) return 0x010101;
        if (fluid == FluidsSpace.earthair()) return 0x8CB8F0;
        if (fluid == FluidsSpace.dunaair()) return 0xD09070;
        if (fluid == FluidsSpace.eveair()) return 0xAF57D9;
        if (fluid == FluidsSpace.tektoair()) return 0xE0A040;
        if (fluid == FluidsSpace.nitrogen()) return 0xB3C6D2;
        if (fluid == FluidsSpace.joolgas()) return 0x8FBF3C;
        return 0xFFFFFF;
    }

    @Override
    public void tickServer() {
        ServerLevel server = (ServerLevel) level;
        // The room is flooded again on the first tick, when it is marked dirty, and once a second.
        // After this, blob is never null.
        if (blob == null || blob.isDirty() || TickPhase.every(this, 20)) flood(server);
        AtmosphereBlob room = blob;

        if (room.isSealed()) {
            // Moves at most RATE mB, or less if the tank holds less; filling stops at
            // TARGET_PRESSURE. The tank loses what the room took.
            int moved = room.fill(tank.getTankType(), Math.min(RATE, tank.getFill()), TARGET_PRESSURE);
            if (moved > 0) {
                tank.setFill(tank.getFill() - moved);
                setChanged();
            }
            // Scrubbers take turns in order until the room has no CO2 left.
            for (BlockEntityAirScrubber scrubber : scrubbers) {
                if (room.getCo2() <= 0) break;
                room.removeCo2(scrubber.scrub(room.getCo2()));
            }
        }
        currentAtmosphere = room.isSealed() ? room.atmosphere() : null;
        sealed = room.isSealed();
        pressure = room.getPressure();
        networkPackNT(25);
    }

    /** Floods the room again; a room that was sealed and no longer is leaks out. */
    private void flood(ServerLevel server) {
        AtmosphereBlob old = blob;
        AtmosphereBlob fresh = AtmosphereBlob.flood(server, worldPosition);
        // First flood after loading or placing. Only the gas type is not saved, so the tank's
        // current type is used.
        if (old == null) {
            // The saved gas only comes back into a room that is still sealed.
            if (fresh.isSealed()) fresh.setGas(tank.getTankType(), savedGas, savedCo2);
            // Cleared either way, so the saved gas is never put back twice.
            savedGas = savedCo2 = 0;
        } else if (fresh.isSealed()) {
            // While the room stays sealed, its gas carries over into the new shape.
            fresh.setGas(old.getFluid(), old.getAmount(), old.getCo2());
        } else if (old.isSealed()) {
            leak(server, old);
        }
        blob = fresh;
        ChunkAtmosphereManager.proxy.register(server, fresh);
        // Scrubbers that were removed, or are no longer in or against the room, are dropped.
        scrubbers.removeIf(scrubber -> scrubber.isRemoved() || !inRoom(scrubber.getBlockPos()));
        setChanged();
    }

    /** The room's gas escapes into the body's air; at a known breach the air rushes out through it. */
    private void leak(ServerLevel server, AtmosphereBlob room) {
        GasExchange.release(server, room.getFluid(), room.getAmount());
        GasExchange.release(server, NTMFluids.CARBONDIOXIDE, room.getCo2());
        BlockPos breach = room.findBreach(server);
        // No rush without a known breach or with an empty room.
        if (breach == null || room.getAmount() + room.getCo2() <= 0) return;
        for (Direction dir : Direction.values()) {
            // The rush points out of the room: from the air next to the breach through it.
            if (!room.contains(breach.relative(dir))) continue;
            // 20 ticks plus one per 100 mB, within 20..100; e.g. 4,000 mB gives 60, and 8,000 or
            // more gives 100.
            int ttl = Math.clamp(20 + (room.getAmount() + room.getCo2()) / 100, 20, 100);
            EntityDepress rush = new EntityDepress(server, dir.getOpposite(), ttl);
            rush.setPos(breach.getX() + 0.5, breach.getY() + 0.5, breach.getZ() + 0.5);
            server.addFreshEntity(rush);
            // One rush per breach.
            return;
        }
    }

    private boolean inRoom(BlockPos pos) {
        // touches lets a scrubber standing against the room's wall count.
        return blob != null && (blob.contains(pos) || blob.touches(pos));
    }

    /** Whether the room around the vent is sealed. */
    public boolean hasSeal() {
        // A client has no room of its own and uses the synced values.
        return blob != null ? blob.isSealed() : sealed;
    }

    /** The room's pressure in atm; 0 while it is open. */
    public double getFluidPressure() {
        return blob != null ? blob.getPressure() : pressure;
    }

    /**
     * Takes on a scrubber standing in or against the sealed room; a scrubber already taken on is
     * accepted again.
     */
    public boolean registerScrubber(BlockEntityAirScrubber scrubber) {
        if (!hasSeal() || scrubber.isRemoved() || !inRoom(scrubber.getBlockPos())) return false;
        // A scrubber is never listed twice.
        if (!scrubbers.contains(scrubber)) scrubbers.add(scrubber);
        return true;
    }

    /** A removed vent keeps no room; an unloaded one gets its gas back from its save. */
    @Override
    public void setRemoved() {
        super.setRemoved();
        // Only the server unregisters, and only when a room was registered.
        if (level instanceof ServerLevel server && blob != null) {
            ChunkAtmosphereManager.proxy.unregister(server, worldPosition);
            blob = null;
        }
    }

    @Override
    public FluidTankNTM[] getReceivingTanks() {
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
        input.child("tank").ifPresent(tank::deserialize);
        savedGas = input.getIntOr("gas", 0);
        savedCo2 = input.getIntOr("co2", 0);
    }

    @Override
    protected void saveAdditional(final ValueOutput output) {
        super.saveAdditional(output);
        tank.serialize(output.child("tank"));
        // The live room's amount is saved. Before the first flood, the loaded value passes through
        // so it is not lost.
        output.putInt("gas", blob != null ? blob.getAmount() : savedGas);
        output.putInt("co2", blob != null ? blob.getCo2() : savedCo2);
    }

    @Override
    public long syncUnitMask() {
        return 0b1L | 0b10L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        switch (unit) {
            case 0 -> tank.packetSerialize(output);
            case 1 -> {
                output.writeBoolean(sealed);
                output.writeDouble(pressure);
            }
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            case 0 -> tank.packetDeserialize(input);
            case 1 -> {
                sealed = input.readBoolean();
                pressure = input.readDouble();
            }
            default -> throw new IllegalArgumentException();
        }
    }
}
