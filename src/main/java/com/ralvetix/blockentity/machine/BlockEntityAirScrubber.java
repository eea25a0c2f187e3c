/*
 * Gathers carbon dioxide alongside an air pump. On the server, the machine keeps itself registered
 * with a pump while its power is above 200. scrub adds up to the requested mB to a 16,000 mB tank,
 * at 10 power per mB. Every server tick the tank is offered to neighbours through
 * FluidFlushOutputs, and power and tank are synced as two units. The client only spins a rotor,
 * whose speed follows canOperate on the synced power.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.api.energymk2.IEnergyHandlerMK2;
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
import com.ralvetix.blocks.AtmosphereBlockEntitiesSpace;
import com.ralvetix.handler.atmosphere.AtmosphereBlob;
import com.ralvetix.handler.atmosphere.ChunkAtmosphereManager;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class BlockEntityAirScrubber extends BlockEntityMachineBase implements FluidTankAccess, IEnergyHandlerMK2, FluidTankEndpoint, SyncUnitSchema {

    public static final long MAX_POWER = 10_000;
    public static final long MIN_POWER = 200;
    public static final long POWER_PER_MB = 10;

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

    @Nullable
    private BlockEntityAirPump pump;

    private final FluidFlushOutputs flush;

    public BlockEntityAirScrubber(BlockPos pos, BlockState state) {
        super(AtmosphereBlockEntitiesSpace.AIR_SCRUBBER.get(), pos, state, 0);
        tank = new FluidTankNTM(NTMFluids.CARBONDIOXIDE, 16_000);
        tanks = new FluidTankNTM[] { tank };

        flush = new FluidFlushOutputs();
    }

    @Override
    public void tickServer() {
        // Every 5 ticks while powered, the cached pump is registered again. A new search starts if
        // there is no pump, its pressure is 0, or it refuses registration. The search may return
        // null, which triggers another search 5 ticks later.
        if (canOperate() && TickPhase.every(this, 5)
                && (pump == null || pump.getFluidPressure() == 0 || !pump.registerScrubber(this))) {
            pump = findPump((ServerLevel)level);
        }

        flush.provide((ServerLevel)level, this);

        networkPackNT(20);
    }

    private @Nullable BlockEntityAirPump findPump(ServerLevel level) {
        // Checks the block entity at the root of each blob covering this position. The first air
        // pump that accepts registration is returned; if none does, the result is null.
        for (AtmosphereBlob pumpBlob : ChunkAtmosphereManager.proxy.getBlobs(level, worldPosition)) {
            BlockEntity candidate = level.getBlockEntity(pumpBlob.getRootPosition());
            if (candidate instanceof BlockEntityAirPump pump && pump.registerScrubber(this)) {
                return pump;
            }
        }

        return null;
    }


    @Override
    public void tickClient() {
        if (canOperate()) {
            // Speeds up by 0.2 per tick, so reaching 30 from rest takes 150 ticks; stopping takes
            // 300 ticks at 0.1 per tick.
            rotSpeed = Math.min(rotSpeed + 0.2F, MAX_SPEED);
        } else {
            rotSpeed = Math.max(rotSpeed - 0.1F, 0F);
        }
        prevRot = rot;
        rot += rotSpeed;
        // prevRot is shifted together with rot so interpolation between them stays continuous,
        // e.g. prevRot 350 and rot 370 become -10 and 10.
        if (rot >= 360) {
            rot -= 360;
            prevRot -= 360;
        }
    }

    public boolean canOperate() {
        // Strictly greater, so at exactly 200 power the machine neither scrubs nor searches for a
        // pump.
        return power > MIN_POWER;
    }

    public int scrub(int amount) {
        if (!canOperate()) return 0;

        // Limited by free space. With a fill of 15,990 and an amount of 50, add is 10, power drops
        // by 100 and 10 is returned.
        int add = Math.min(tank.getMaxFill() - tank.getFill(), amount);

        tank.setFill(tank.getFill() + add);

        power -= add * POWER_PER_MB;

        // The block is marked dirty only when carbon dioxide was actually stored.
        if (add > 0) setChanged();

        return add;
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
        // A missing power key loads as 0; a missing tank child leaves the tank as the constructor
        // built it.
        power = input.getLongOr("power", 0L);
        input.child("t").ifPresent(tank::deserialize);
    }

    @Override
    protected void saveAdditional(final ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", power);
        tank.serialize(output.child("t"));
    }

    @Override
    public long syncUnitMask() {
        return 0b1L | 0b10L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        // Units 0 and 1 are the only ones in syncUnitMask; any other unit throws.
        switch (unit) {
            case 0 -> output.writeLong(power);
            case 1 -> tank.packetSerialize(output);
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            case 0 -> power = input.readLong();
            case 1 -> tank.packetDeserialize(input);
            default -> throw new IllegalArgumentException();
        }
    }
}
