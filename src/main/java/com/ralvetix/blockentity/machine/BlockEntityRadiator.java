/*
 * Turns hot coolant into cold coolant at a fixed rate every server tick and offers the cold
 * coolant to neighbours. Fluid comes in through the input tank, which is the only receiving tank,
 * and leaves through the output tank, which is the only sending tank. Both tanks are saved to disk
 * and synced to clients.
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
import com.hbm.packet.SyncUnitSchema;
import com.ralvetix.blocks.StationBlockEntitiesSpace;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A radiator: hot coolant in, cold coolant out.
 */
public class BlockEntityRadiator extends BlockEntityMachineBase implements FluidTankAccess, FluidTankEndpoint, SyncUnitSchema {

    /**
     * Maximum amount moved from the hot tank to the cold tank per tick.
     */
    public static final int RATE = 200;

    /**
     * Both tanks hold 4,000. Outside mechanisms can fill only the input and drain only the output,
     * through the receiving and sending arrays.
     */
    public final FluidTankNTM input = new FluidTankNTM(NTMFluids.COOLANT_HOT, 4_000);
    public final FluidTankNTM output = new FluidTankNTM(NTMFluids.COOLANT, 4_000);
    private final FluidTankNTM[] receiving = {input};
    private final FluidTankNTM[] sending = {output};
    private final FluidFlushOutputs flush = new FluidFlushOutputs();

    public BlockEntityRadiator(BlockPos pos, BlockState state) {
        super(StationBlockEntitiesSpace.RADIATOR.get(), pos, state, 0);
    }

    @Override
    public void tickServer() {
        // The amount moved is the smallest of RATE, the hot fill and the free cold space. For
        // example, with 150 hot and the cold tank at 3,900 of 4,000, only 100 moves.
        int cooled = Math.min(RATE, Math.min(input.getFill(), output.getMaxFill() - output.getFill()));
        if (cooled > 0) {
            input.setFill(input.getFill() - cooled);
            output.setFill(output.getFill() + cooled);
            setChanged();
        }
        // The sending tanks are offered to the flush helper every tick, even when nothing was
        // cooled, so stored cold coolant keeps draining.
        flush.provide((ServerLevel) level, this);
        networkPackNT(25);
    }

    @Override public int tankCount() { return 2; }
    /**
     * Index 0 is the input tank. Any other index returns the output tank.
     */
    @Override public FluidTankNTM tank(int index) { return index == 0 ? input : output; }
    @Override public FluidTankNTM[] getReceivingTanks() { return receiving; }
    @Override public FluidTankNTM[] getSendingTanks() { return sending; }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        in.child("input").ifPresent(input::deserialize);
        in.child("output").ifPresent(output::deserialize);
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        input.serialize(out.child("input"));
        output.serialize(out.child("output"));
    }

    @Override
    public long syncUnitMask() {
        return 1L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf buf) {
        // Both tanks are written in a fixed order, input then output, and read back in the same
        // order.
        input.packetSerialize(buf);
        output.packetSerialize(buf);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf buf) {
        input.packetDeserialize(buf);
        output.packetDeserialize(buf);
    }
}
