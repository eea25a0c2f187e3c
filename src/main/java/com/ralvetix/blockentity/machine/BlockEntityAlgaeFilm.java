/*
 * Once every 20 ticks the film pulls carbon dioxide from each atmosphere blob reported at its
 * position into the first tank. If the brightest local light then meets the minimum, it moves
 * carbon dioxide into the oxygen tank at a rate scaled by that light. Every tick the flush helper
 * pushes out what the sending tank holds, and a sync packet goes out. The first tank is the only
 * receiving tank and the second the only sending one. Both are saved under separate keys and
 * synced together as unit 0.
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
import com.hbm.util.TickPhase;
import com.ralvetix.blocks.TerrainBlockEntitiesSpace;
import com.ralvetix.handler.atmosphere.AtmosphereBlob;
import com.ralvetix.handler.atmosphere.ChunkAtmosphereManager;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Algae film: once a second it draws the breathed-out carbon dioxide of the sealed room it stands
 * in, takes more through pipes, and in light of 9 or more turns it into the same amount of oxygen,
 * up to 20 mB a second in full light. The oxygen goes out to its neighbours.
 */
public class BlockEntityAlgaeFilm extends BlockEntityMachineBase implements FluidTankAccess, FluidTankEndpoint, SyncUnitSchema {

    public static final int MAX_RATE = 20;
    public static final int MIN_LIGHT = 9;

    // 0 = both tanks
    @SyncField(units = 0b1)
    private final FluidTankNTM[] tanks;

    private final FluidFlushOutputs flush = new FluidFlushOutputs();

    public BlockEntityAlgaeFilm(BlockPos pos, BlockState state) {
        super(TerrainBlockEntitiesSpace.ALGAE_FILM.get(), pos, state, 0);
        tanks = new FluidTankNTM[] { new FluidTankNTM(NTMFluids.CARBONDIOXIDE, 4_000), new FluidTankNTM(NTMFluids.OXYGEN, 4_000) };
    }

    @Override
    public void tickServer() {
        ServerLevel server = (ServerLevel) level;
        if (TickPhase.every(this, 20)) {
            FluidTankNTM in = tanks[0], out = tanks[1];
            for (AtmosphereBlob room : ChunkAtmosphereManager.proxy.getBlobs(server, worldPosition)) {
                // The draw is bounded by the free space, so once the tank is full, later blobs
                // give up nothing and keep their carbon dioxide; with 3,900 mB held and a room
                // holding 500, only 100 is drawn.
                int drawn = Math.min(room.getCo2(), in.getMaxFill() - in.getFill());
                room.removeCo2(drawn);
                in.setFill(in.getFill() + drawn);
            }
            int light = server.getMaxLocalRawBrightness(worldPosition);
            if (light >= MIN_LIGHT) {
                // Multiplying before dividing keeps integer precision: light 12 gives 20*12/15 =
                // 16 mB, light 9 gives 12, and light 15 gives the full 20. The result is further
                // capped by the carbon dioxide held and the oxygen tank's free space, so neither
                // tank leaves its range.
                int turned = Math.min(MAX_RATE * light / 15, Math.min(in.getFill(), out.getMaxFill() - out.getFill()));
                in.setFill(in.getFill() - turned);
                out.setFill(out.getFill() + turned);
            }
            setChanged();
        }
        // This sits outside the once-a-second block, so oxygen is pushed out every tick while
        // conversion happens only once per 20 ticks.
        flush.provide(server, this);
        networkPackNT(15);
    }

    @Override
    public FluidTankNTM[] getReceivingTanks() {
        return new FluidTankNTM[] { tanks[0] };
    }

    @Override
    public FluidTankNTM[] getSendingTanks() {
        return new FluidTankNTM[] { tanks[1] };
    }

    @Override
    public int tankCount() {
        return tanks.length;
    }

    @Override
    public FluidTankNTM tank(int index) {
        // There is no bounds check here: only 0 (carbon dioxide) and 1 (oxygen) are valid indices.
        return tanks[index];
    }

    @Override
    protected void loadAdditional(final ValueInput input) {
        super.loadAdditional(input);
        input.child("co2").ifPresent(tanks[0]::deserialize);
        input.child("o2").ifPresent(tanks[1]::deserialize);
    }

    @Override
    protected void saveAdditional(final ValueOutput output) {
        super.saveAdditional(output);
        tanks[0].serialize(output.child("co2"));
        tanks[1].serialize(output.child("o2"));
    }

    @Override
    public long syncUnitMask() {
        return 0b1L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        if (unit != 0) throw new IllegalArgumentException();
        // The write order here must match the read order in readSyncUnit, with carbon dioxide
        // first.
        tanks[0].packetSerialize(output);
        tanks[1].packetSerialize(output);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        if (unit != 0) throw new IllegalArgumentException();
        tanks[0].packetDeserialize(input);
        tanks[1].packetDeserialize(input);
    }
}
