/*
 * Runs one docking port on an orbital station, which can hold a single rideable rocket, tracked by
 * UUID. Every tick the arm angle is stepped toward closed or open. In orbit, the port also
 * registers itself with the station for its x/z once, and the core port runs the station's update.
 * The docked state is checked against the rocket's own idea of where it is docked. dockRocket,
 * undock and enterCapsule change the state, and hasDocked and hasRider reach the client as sync
 * unit 0 for rendering. Subclasses add more sync units and delegate unit 0 here.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.blocks.machine.BlockOrbitalStation;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.orbit.OrbitalStation;
import com.ralvetix.entity.missile.EntityRideableRocket;
import com.ralvetix.entity.missile.RocketDock;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * A docking port. It holds at most one rocket, hanging below the deck, and closes its four arms
 * around it. The station's core port also runs its station.
 */
public class BlockEntityOrbitalStation extends BlockEntityMachineBase implements RocketDock, SyncUnitSchema {

    /** How far the arms are closed, in degrees. */
    public static final float ARMS_CLOSED = 45F;

    /**
     * On the server this mirrors whether the docked UUID is set. On the client it is read from
     * sync and drives the arm animation.
     */
    @SyncField(units = 1)
    public boolean hasDocked;
    @SyncField(units = 1)
    public boolean hasRider;
    /**
     * Arm angle in degrees, from 0 open to ARMS_CLOSED. prevRot keeps the previous tick's value so
     * the two can be blended between ticks.
     */
    public float rot;
    public float prevRot;

    /**
     * The rocket is tracked by UUID, so it survives chunk unloads and saves. It only resolves to
     * an entity while that entity is loaded on the server.
     */
    private @Nullable UUID docked;
    /**
     * Stops the port from being added to its station more than once per load. setRemoved clears
     * it.
     */
    private boolean registered;

    public BlockEntityOrbitalStation(BlockPos pos, BlockState state) {
        this(StationBlockEntitiesSpace.ORBITAL_STATION.get(), pos, state, 0);
    }

    protected BlockEntityOrbitalStation(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
        super(type, pos, state, slots);
    }

    public OrbitalStation getStation() {
        // The station is chosen by this block's x and z only, so every port in the same station
        // area shares one OrbitalStation.
        return OrbitalStation.getStationFromPosition(worldPosition.getX(), worldPosition.getZ());
    }

    @Override
    public void tickServer() {
        // The arm animation runs before the orbit check, so it keeps moving even outside orbit.
        stepArms();
        if (!CelestialBody.inOrbit(level)) return;
        ServerLevel server = (ServerLevel) level;
        OrbitalStation station = getStation();
        // Registration waits until the station exists, so a port placed before the station is
        // created is added on a later tick.
        if (station.hasStation && !registered) {
            station.addPort(worldPosition);
            registered = true;
        }
        // Only a port whose block is flagged as the core advances the station, so the station
        // updates once per tick, not once per port.
        if (getBlockState().getBlock() instanceof BlockOrbitalStation block && block.core) station.update(server);

        EntityRideableRocket rocket = getDocked();
        // a rocket that left on its own frees the port
        if (rocket != null && !rocket.isDockedAt(worldPosition)) docked = null;
        hasDocked = docked != null;
        hasRider = rocket != null && rocket.isVehicle();
        networkPackNT(100);
    }

    @Override
    public void tickClient() {
        stepArms();
    }

    private void stepArms() {
        prevRot = rot;
        float target = hasDocked ? ARMS_CLOSED : 0F;
        // The arm moves at most 2 degrees per tick, so closing from 0 to 45 takes 23 ticks. Once
        // there, target minus rot is 0 and the angle holds.
        rot += Math.max(-2F, Math.min(2F, target - rot));
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // The port only unregisters if it registered, so a port removed before its station existed
        // leaves the station alone.
        if (registered) getStation().removePort(worldPosition);
        registered = false;
    }

    /** The docked rocket while it is loaded, or null. */
    public @Nullable EntityRideableRocket getDocked() {
        // This always returns null on the client, because entities are looked up through the
        // ServerLevel.
        if (docked == null || !(level instanceof ServerLevel server)) return null;
        return server.getEntity(docked) instanceof EntityRideableRocket rocket ? rocket : null;
    }

    public boolean canDock() {
        // Only one rocket per port. This checks the UUID, not whether that rocket is loaded.
        return docked == null;
    }

    /** Hangs the rocket below the deck and keeps it there. */
    @Override
    public void dockRocket(EntityRideableRocket rocket) {
        docked = rocket.getUUID();
        hasDocked = true;
        // The rocket is also told where it is docked. tickServer later compares against that with
        // isDockedAt to notice when the rocket has left.
        rocket.dockAt(worldPosition);
        setChanged();
    }

    /** Forgets the rocket, which has left. */
    public void undock() {
        docked = null;
        hasDocked = false;
        hasRider = false;
        setChanged();
    }

    /** Seats the player in the docked rocket. */
    public void enterCapsule(Player player) {
        EntityRideableRocket rocket = getDocked();
        // The player is not seated if the rocket is unloaded or already carries someone.
        if (rocket == null || rocket.isVehicle()) return;
        player.startRiding(rocket);
        // Set right away so the state is correct before the next tick recomputes it from
        // rocket.isVehicle().
        hasRider = true;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing key loads as no rocket. hasDocked is taken from it so the arms start in the
        // right state before the first tick.
        docked = input.getString("docked").map(UUID::fromString).orElse(null);
        hasDocked = docked != null;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (docked != null) output.putString("docked", docked.toString());
    }

    @Override
    public long syncUnitMask() {
        // Adds unit 0 to whatever units the base class syncs. Other unit numbers are handed to the
        // base class when writing and reading.
        return super.syncUnitMask() | 1L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        if (unit != 0) {
            super.writeSyncUnit(unit, output);
            return;
        }
        output.writeBoolean(hasDocked);
        output.writeBoolean(hasRider);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        if (unit != 0) {
            super.readSyncUnit(unit, input);
            return;
        }
        hasDocked = input.readBoolean();
        hasRider = input.readBoolean();
    }
}
