/*
 * Base class for engines that move an orbital station, following a check, start, end protocol.
 * canPerformBurn records how many ticks are requested and reports whether this engine can do them:
 * in orbit, exhaust facing south, and enough fuel according to the subclass. startBurn turns the
 * engine on. Then each server tick counts one tick down and takes one tick of fuel through
 * burnTick. endBurn turns it off and reports how many ticks actually passed. The engine registers
 * itself as propulsion on its first server tick and unregisters when removed. It also saves its
 * burn state and tanks, and syncs the burning flag and tanks as unit 0.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.api.fluidmk2.FluidTankEndpoint;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.AudioLoop;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.tank.FluidTankAccess;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.packet.SyncUnitSchema;
import com.hbm.sound.AudioSystem;
import com.hbm.sound.AudioWrapper;
import com.ralvetix.api.tile.IPropulsion;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.sound.RocketrySoundsSpace;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * A station engine. Stations fly north, so an engine pushes only while its exhaust points south.
 * The station asks each engine whether it can burn for a number of ticks, then starts and ends
 * the burn; while burning the engine takes its fuel every tick.
 */
public abstract class BlockEntityStationEngine extends BlockEntityMachineBase implements IPropulsion, FluidTankAccess, FluidTankEndpoint, AudioLoop, SyncUnitSchema {

    /**
     * The engine stays on after burnLeft reaches 0 and only turns off at endBurn. It turns off
     * earlier if burnTick reports it ran out.
     */
    public boolean isOn;
    /** Client ticks since the engine started, for its sound and flames. */
    public int soundtime;
    /**
     * The tanks are fixed by the subclass constructor. Their order gives the tank0, tank1, ...
     * save keys and the sync order.
     */
    public final FluidTankNTM[] tanks;

    /**
     * burnTime is the requested length of the last check, rounded up. burnLeft counts down from it
     * while the engine is on.
     */
    private int burnTime;
    private int burnLeft;
    private boolean registered;
    private @Nullable AudioWrapper audio;

    protected BlockEntityStationEngine(BlockEntityType<?> type, BlockPos pos, BlockState state, FluidTankNTM... tanks) {
        super(type, pos, state, 0);
        this.tanks = tanks;
    }

    /** Whether the engine has what a burn of that many ticks takes, besides facing and orbit. */
    protected abstract boolean canSustain(double burnTime);

    /** Takes one tick of fuel; false when it ran out. */
    protected abstract boolean burnTick();

    protected abstract void addShortages(List<Component> errors);

    @Override
    public BlockEntity getBlockEntity() {
        return this;
    }

    /** The exhaust, which leaves sideways to the core's facing, points south. */
    public boolean isFacingPrograde() {
        // Turning the core's facing clockwise gives the exhaust side. Clockwise from EAST is
        // SOUTH, so only a core facing east counts as prograde.
        return BlockMultiblockCore.coreFacing(getBlockState()).getClockWise() == Direction.SOUTH;
    }

    @Override
    public boolean canPerformBurn(int burnSpeed, double burnTime) {
        // The requested length is stored even when the check fails, because startBurn uses it.
        // This check must run before startBurn. For example, 12.3 ticks is stored as 13.
        this.burnTime = (int) Math.ceil(burnTime);
        return CelestialBody.inOrbit(level) && isFacingPrograde() && canSustain(burnTime);
    }

    @Override
    public void addErrors(List<Component> errors) {
        Component name = getName();
        // Each missing condition adds its own error with the engine's name, so one engine can
        // report several problems at once.
        if (!CelestialBody.inOrbit(level)) errors.add(error("notInOrbit", name));
        if (!isFacingPrograde()) errors.add(error("engineFacing", name));
        addShortages(errors);
    }

    protected static Component error(String key, Component engine) {
        return Component.translatable("station.error." + key, engine).withStyle(ChatFormatting.RED);
    }

    /** The tank short of fuel for the burn is named in the error. */
    protected static Component fuelError(FluidTankNTM tank, Component engine) {
        return Component.translatable("station.error.fuel", engine, NTMFluidProperties.getDisplayName(tank.getTankType())).withStyle(ChatFormatting.RED);
    }

    @Override
    public int startBurn() {
        isOn = true;
        burnLeft = burnTime;
        setChanged();
        // Returns the planned length, since nothing has burnt yet.
        return burnTime;
    }

    @Override
    public int endBurn() {
        // Example: a burn planned at 13 ticks that ends with 8 left reports 5 ticks burnt. An
        // engine that stopped early still reports every tick it counted down.
        int burnt = burnTime - burnLeft;
        isOn = false;
        burnLeft = 0;
        setChanged();
        return burnt;
    }

    @Override
    public void tickServer() {
        if (!registered) {
            // Registration waits until the first tick, when the engine has a level, and runs once
            // per load.
            registerPropulsion();
            registered = true;
        }
        if (isOn && burnLeft > 0) {
            // The tick is counted before fuel is taken, so the tick on which burnTick fails is
            // counted as burnt.
            burnLeft--;
            if (!burnTick()) isOn = false;
        }
    }

    @Override
    public void tickClient() {
        // Only the client counts sound ticks, and the count resets to 0 whenever the synced flag
        // is off.
        soundtime = isOn ? soundtime + 1 : 0;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        unregisterPropulsion();
        registered = false;
        // Stopping the audio loop here keeps a removed engine from leaving its sound running.
        audioLoop(false, 0F);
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
    public FluidTankNTM[] getReceivingTanks() {
        return tanks;
    }

    @Override
    public AudioWrapper createAudioLoop() {
        return AudioSystem.getLoopedSound(RocketrySoundsSpace.ROCKET_FLY_HEAVY.get(), SoundSource.BLOCKS,
                worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), 1.0F, 100F, 1.0F, 20);
    }

    @Override
    public void audioLoop(boolean on, float volume) {
        // The two overloads pass a flag to the shared helper: false here, with pitch 0, and true
        // in the overload below, which is given a pitch.
        audio = AudioLoop.loop(this, audio, on, volume, 0F, false);
    }

    @Override
    public void audioLoop(boolean on, float volume, float pitch) {
        audio = AudioLoop.loop(this, audio, on, volume, pitch, true);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        isOn = input.getBooleanOr("isOn", false);
        burnTime = input.getIntOr("burnTime", 0);
        burnLeft = input.getIntOr("burnLeft", 0);
        for (int i = 0; i < tanks.length; i++) {
            input.child("tank" + i).ifPresent(tanks[i]::deserialize);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("isOn", isOn);
        output.putInt("burnTime", burnTime);
        output.putInt("burnLeft", burnLeft);
        for (int i = 0; i < tanks.length; i++) tanks[i].serialize(output.child("tank" + i));
    }

    /** Unit 0 holds the burning flag and the tanks; subclasses add theirs after it. */
    @Override
    public long syncUnitMask() {
        return 1L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        if (unit != 0) throw new IllegalArgumentException("Unknown sync unit " + unit);
        output.writeBoolean(isOn);
        for (FluidTankNTM tank : tanks) tank.packetSerialize(output);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        if (unit != 0) throw new IllegalArgumentException("Unknown sync unit " + unit);
        isOn = input.readBoolean();
        for (FluidTankNTM tank : tanks) tank.packetDeserialize(input);
    }
}
