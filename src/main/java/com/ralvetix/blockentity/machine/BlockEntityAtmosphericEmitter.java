/*
 * Releases stored fluid into the atmosphere. Fluid enters a 50,000 mB receiving tank, and each
 * server tick half the fill (at least 1 mB) is drained, passed to the fluid's polluting trait if
 * it has one, and added to the level's atmosphere via GasExchange.release, at 10 power per mB. A
 * fluid with the antimatter trait causes an explosion instead. On the client, isRunning drives a
 * spinning fan, a motor sound loop, and smoke particles tinted by the fluid while a player is
 * within 100 blocks.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.api.energymk2.IEnergyHandlerMK2;
import com.hbm.api.fluidmk2.FluidTankEndpoint;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.AudioLoop;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.tank.FluidTankAccess;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.inventory.fluid.trait.FT_Polluting;
import com.hbm.inventory.fluid.trait.FluidTrait;
import com.hbm.inventory.fluid.trait.FluidTraitSimple;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.hbm.particle.CoolingTowerParticleOptions;
import com.hbm.sound.AudioSystem;
import com.hbm.sound.AudioWrapper;
import com.hbm.sound.ModSounds;
import com.ralvetix.blocks.AtmosphereBlockEntitiesSpace;
import com.ralvetix.handler.atmosphere.GasExchange;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityAtmosphericEmitter extends BlockEntityMachineBase implements FluidTankAccess, IEnergyHandlerMK2, FluidTankEndpoint, AudioLoop, SyncUnitSchema {

    public static final long MAX_POWER = 250_000;
    public static final long POWER_PER_MB = 10;
    private static final float FAN_SPEED = 45F;

    // 0 = power, 1 = tank
    @SyncField(units = 0b10)
    public final FluidTankNTM tank;

    private final FluidTankNTM[] tanks;

    @SyncField(units = 0b1)
    public long power;

    public float fan;
    public float prevFan;

    public BlockEntityAtmosphericEmitter(BlockPos pos, BlockState state) {
        super(AtmosphereBlockEntitiesSpace.ATMOSPHERIC_EMITTER.get(), pos, state, 0);

        tank = new FluidTankNTM(50_000);
        tanks = new FluidTankNTM[] { tank };
    }

    @Override
    public void tickServer() {
        // Sent before the early returns so the client receives power and tank on every tick,
        // including idle ones.
        networkPackNT(50);
        if (tank.getFill() <= 0) return;

        // A fill of 1,000 gives 500 mB, which costs 5,000 power; a fill of 1 gives 1 because
        // integer division yields 0.
        int toSpill = spill();

        // All or nothing: with too little power for the whole amount, nothing is released.
        if (power < toSpill * POWER_PER_MB) {
            return;
        }

        // Reached only once the power check has passed. It explodes with power 10 at the block
        // centre, with fire and block damage, and returns without draining the tank or spending
        // power.
        if (NTMFluidProperties.hasTrait(tank.getTankType(), FluidTraitSimple.FT_Amat.class)) {
            level.explode(null, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5, 10, true, Level.ExplosionInteraction.BLOCK);
            return;
        }

        tank.setFill(tank.getFill() - toSpill);

        FT_Polluting polluting = NTMFluidProperties.getTrait(tank.getTankType(), FT_Polluting.class);
        // The trait receives the amount just drained, tagged as a spill.
        if(polluting!= null) polluting.onFluidRelease(level, worldPosition, tank, toSpill, FluidTrait.FluidReleaseType.SPILL);

        GasExchange.release((ServerLevel) level, tank.getTankType(), toSpill);

        // Power is spent only after the release, matching the amount checked above.
        power -= toSpill * POWER_PER_MB;

        setChanged();
    }

    private int spill() {
        return Math.max(tank.getFill() / 2, 1);
    }

    public boolean isRunning() {
        // Uses the same test as the power gate in tickServer. With an empty tank spill() returns
        // 1, so any power of at least 10 counts as running.
        return power >= spill() * POWER_PER_MB;
    }

    @Override
    public void tickClient() {
        // Set on every tick, so a stopped fan has prevFan equal to fan and does not move between
        // frames.
        prevFan = fan;
        boolean running = isRunning();
        if (running) {
            fan += FAN_SPEED;
            if (fan >= 360) {
                fan -= 360;
                prevFan -= 360;
            }

            if (tank.getFill() > 0 && level.getNearestPlayer(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), 100, false) != null) {
                Direction dir = BlockMultiblockCore.coreFacing(this.getBlockState());
                Direction rot = dir.getClockWise();

                var builder = new CoolingTowerParticleOptions.Builder()
                        .setLift(0.5F)
                        .setBaseScale(0.375F)
                        .setMaxScale(3.0F)
                        .setLife(100 + level.getRandom().nextInt(50))
                        .setColor(BlockEntityAirPump.color(tank.getFluid()));

                // Spawned 2.5 blocks up, half a block against the facing and half a block to its
                // clockwise side, rising at 0.2 per tick.
                level.addParticle(builder.build(), true, worldPosition.getX() + 0.5 - dir.getStepX() * 0.5 + rot.getStepX() * 0.5, worldPosition.getY() + 2.5, worldPosition.getZ() + 0.5 - dir.getStepZ() * 0.5 + rot.getStepZ() * 0.5, 0, 0.2, 0);
            }
        }
        // Called on every client tick, so the loop is also told to stop once the machine stops
        // running.
        this.audioLoop(running, 0.25F);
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
        // A missing tank child leaves the empty tank from the constructor, and a missing power key
        // loads as 0.
        input.child("t").ifPresent(tank::deserialize);
        power = input.getLongOr("power", 0L);
    }

    @Override
    protected void saveAdditional(final ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", power);
        tank.serialize(output.child("t"));
    }

    @Override
    public long syncUnitMask() {
        // Adds units 0 and 1 to the parent's units; any other unit is handled by the parent in
        // writeSyncUnit and readSyncUnit.
        return super.syncUnitMask() | 0b1L | 0b10L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        switch (unit) {
            case 0 -> output.writeLong(power);
            case 1 -> tank.packetSerialize(output);
            default -> super.writeSyncUnit(unit, output);
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            case 0 -> power = input.readLong();
            case 1 -> tank.packetDeserialize(input);
            default -> super.readSyncUnit(unit, input);
        }
    }

    /**
     * Current sound handle, replaced with each result of AudioLoop.loop.
     */
    private AudioWrapper audio;

    @Override
    public AudioWrapper createAudioLoop() {
        return AudioSystem.getLoopedSound(ModSounds.MOTOR_LOOP.get(), SoundSource.BLOCKS, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), 0.25F, 10F, 1.0F, 20);
    }

    @Override
    public void audioLoop(boolean isOn, float audioVolume) {
        // Passes a pitch of 0 and false, where the three-argument form passes its pitch and true.
        this.audio = AudioLoop.loop(this, this.audio, isOn, audioVolume, 0, false);
    }

    @Override
    public void audioLoop(boolean isOn, float audioVolume, float pitch) {
        this.audio = AudioLoop.loop(this, this.audio, isOn, audioVolume, pitch, true);
    }

    private void audioRemove() {
        this.audioLoop(false, 0.0F);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        this.audioRemove();
    }
}
