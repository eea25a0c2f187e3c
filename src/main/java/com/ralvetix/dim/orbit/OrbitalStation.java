package com.ralvetix.dim.orbit;

import com.hbm.packet.PacketWire;
import com.ralvetix.api.tile.IPropulsion;
import com.ralvetix.blockentity.machine.BlockEntityOrbitalStation;
import com.ralvetix.blocks.StationBlocksSpace;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SolarSystemWorldSavedData;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.entity.missile.RocketTransferPayload;
import com.ralvetix.handler.RocketStruct;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Utf8String;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * A station in the orbit level. The level is cut into cells of {@link #STATION_SIZE} blocks, one
 * station per cell with its core at the cell's centre; a cell without a station reads as an empty
 * one around Kerbin. Stations live in the {@link SolarSystemWorldSavedData}.
 *
 * <p>Travel to another body runs LEAVING (the engines burn), TRANSFER (coasting) and ARRIVING
 * (the engines burn again) before the station is back in ORBIT around its new body.</p>
 */
public class OrbitalStation {

    /**
     * Cells are 1024 blocks wide. x 1023 falls in cell 0, x 1024 in cell 1, x -1 in cell -1.
     */
    public static final int STATION_SIZE = 1024;
    public static final int STATION_Y = 128;
    /** What the engines push, in kilograms. */
    public static final double STATION_MASS = 200_000;
    public static final int TRANSFER_TICKS = 600;
    private static final int MAX_BURN_TICKS = 24_000;

    /** The station the client stands in, replaced by every {@link RocketTransferPayload}. */
    public static OrbitalStation clientStation = new OrbitalStation(null, 0, 0);
    /** The stations circling the client's body, for its sky. */
    public static List<OrbitalStation> orbitingStations = new ArrayList<>();

    /** Every loaded engine; each station picks the ones in its cell. */
    private static final List<IPropulsion> PROPULSIONS = new ArrayList<>();

    public String name = "";
    public @Nullable CelestialBody orbiting;
    public @Nullable CelestialBody target;
    public StationState state = StationState.ORBIT;
    public int stateTimer;
    public int maxStateTimer;
    public final int dX;
    public final int dZ;
    public boolean hasStation;
    public float gravityMultiplier = 1;

    /** The docking ports of the station, added by their block entities while loaded. */
    private final List<BlockPos> ports = new ArrayList<>();
    /**
     * The engines captured when a burn starts. endBurn signals exactly these, even if engines are
     * added or removed mid-burn.
     */
    private List<IPropulsion> burning = List.of();
    private int burnTicks;
    /**
     * Starts below any game time, so the first update always runs.
     */
    private long lastUpdate = Long.MIN_VALUE;

    public OrbitalStation(@Nullable CelestialBody orbiting, int dX, int dZ) {
        this.orbiting = orbiting;
        this.dX = dX;
        this.dZ = dZ;
    }

    public enum StationState {
        ORBIT,
        LEAVING,
        TRANSFER,
        ARRIVING
    }

    // ---- cells ----

    public static int toCell(int coordinate) {
        // floorDiv, not /, so negative coordinates round down: -1 / 1024 would give 0, which is
        // the wrong cell.
        return Math.floorDiv(coordinate, STATION_SIZE);
    }

    public BlockPos getCorePos() {
        // The cell's centre. Cell (2, -1) has its core at (2560, 128, -512).
        return new BlockPos(dX * STATION_SIZE + STATION_SIZE / 2, STATION_Y, dZ * STATION_SIZE + STATION_SIZE / 2);
    }

    public boolean contains(BlockPos pos) {
        return toCell(pos.getX()) == dX && toCell(pos.getZ()) == dZ;
    }

    /** The station of the cell, or an empty one around Kerbin where none was built. */
    public static OrbitalStation getStationFromPosition(int x, int z) {
        int cx = toCell(x), cz = toCell(z);
        SolarSystemWorldSavedData data = SolarSystemWorldSavedData.published();
        // Before the data is published, or for a cell with no station, a fresh unsaved station is
        // returned. Changes to it are lost.
        OrbitalStation station = data == null ? null : data.getStations().get(new ChunkPos(cx, cz));
        return station != null ? station : new OrbitalStation(CelestialBody.getBodyOrNull("kerbin"), cx, cz);
    }

    /**
     * Builds a new station around the body in the first free cell along the x axis: its core block
     * goes to the cell's centre and the station is saved.
     */
    public static OrbitalStation addStation(ServerLevel orbit, CelestialBody body) {
        SolarSystemWorldSavedData data = SolarSystemWorldSavedData.get(orbit);
        int cell = 0;
        while (data.getStations().containsKey(new ChunkPos(cell, 0))) cell++;
        OrbitalStation station = new OrbitalStation(body, cell, 0);
        station.hasStation = true;
        station.name = "Station " + (cell + 1);
        data.getStations().put(new ChunkPos(cell, 0), station);
        data.setDirty();

        BlockPos core = station.getCorePos();
        StationBlocksSpace.ORBITAL_STATION.get().placeAt(orbit, core, Direction.NORTH);
        return station;
    }

    // ---- docking ports ----

    public void addPort(BlockPos pos) {
        // Stored as an immutable copy, so a mutable position changed later by the caller cannot
        // move the entry. Duplicates are skipped.
        if (!ports.contains(pos)) ports.add(pos.immutable());
    }

    public void removePort(BlockPos pos) {
        ports.remove(pos);
    }

    /** A loaded port with no rocket docked, or null. */
    public @Nullable BlockEntityOrbitalStation findFreePort(ServerLevel orbit) {
        for (BlockPos pos : ports) {
            // Ports in unloaded chunks are skipped. The first free one in the order they were
            // added wins.
            if (orbit.isLoaded(pos) && orbit.getBlockEntity(pos) instanceof BlockEntityOrbitalStation port && port.canDock()) return port;
        }
        return null;
    }

    // ---- propulsion ----

    public static void addPropulsion(IPropulsion propulsion) {
        // Duplicates are skipped, so an engine added twice is still counted once in the thrust.
        if (!PROPULSIONS.contains(propulsion)) PROPULSIONS.add(propulsion);
    }

    public static void removePropulsion(IPropulsion propulsion) {
        PROPULSIONS.remove(propulsion);
    }

    /** The engines standing in this station's cell in the orbit level. */
    public List<IPropulsion> getEngines() {
        List<IPropulsion> engines = new ArrayList<>();
        for (IPropulsion propulsion : PROPULSIONS) {
            BlockEntity be = propulsion.getBlockEntity();
            if (!be.isRemoved() && be.getLevel() != null && be.getLevel().dimension() == SpaceDimensions.ORBIT
                    && contains(be.getBlockPos())) engines.add(propulsion);
        }
        return engines;
    }

    /** The acceleration of the station with these engines, in m/s^2. */
    private static double acceleration(List<IPropulsion> engines) {
        double thrust = 0;
        for (IPropulsion engine : engines) thrust += engine.getThrust();
        // Thrust over mass: two engines giving 200_000 each yield 2.0.
        return thrust / STATION_MASS;
    }

    /** The ticks one of the two burns of a trip lasts: half the trip's delta-v at the engines' pull. */
    private int burnTicks(CelestialBody to, double acceleration) {
        // With no body to leave or no thrust, the longest burn of 24_000 ticks is used.
        if (orbiting == null || acceleration <= 0) return MAX_BURN_TICKS;
        double dv = RocketStruct.getRequiredDeltaV(orbiting, to, true, true);
        // With dv 1000 and acceleration 2, a burn is 250 ticks. The result is clamped to between
        // 20 and 24_000.
        return (int) Math.max(20, Math.min(MAX_BURN_TICKS, Math.ceil(dv / 2 / acceleration)));
    }

    /** Why the station can't fly to the body now; empty when it can. */
    public List<Component> getTravelErrors(CelestialBody to) {
        List<Component> errors = new ArrayList<>();
        if (!hasStation) errors.add(error("noStation"));
        if (state != StationState.ORBIT) errors.add(error("travelling"));
        if (to == orbiting) errors.add(error("sameBody"));
        List<IPropulsion> engines = getEngines();
        if (engines.isEmpty()) errors.add(error("noEngines"));
        // Fuel is only checked once the basic checks pass. This also keeps acceleration above zero
        // for the engine checks.
        if (!errors.isEmpty()) return errors;
        double acceleration = acceleration(engines);
        int burn = burnTicks(to, acceleration);
        // the fuel has to last both burns
        for (IPropulsion engine : engines) {
            if (!engine.canPerformBurn(speed(acceleration), burn * 2.0)) engine.addErrors(errors);
        }
        return errors;
    }

    private static Component error(String key) {
        return Component.translatable("station.error." + key).withStyle(ChatFormatting.RED);
    }

    /** The acceleration as the engines take it, in cm/s^2. */
    private static int speed(double acceleration) {
        // Rounded up, so any thrust at all gives at least 1. For example, 2.0 becomes 200 and
        // 0.013 becomes 2.
        return (int) Math.ceil(acceleration * 100);
    }

    /** Starts the trip to the body when the engines can fly it; false otherwise. */
    public boolean travelTo(CelestialBody to) {
        // The checks are run again, so a caller cannot start a trip the engines cannot fly.
        if (!getTravelErrors(to).isEmpty()) return false;
        this.target = to;
        this.state = StationState.LEAVING;
        this.stateTimer = 0;
        startBurn(to);
        SolarSystemWorldSavedData.markDirty();
        return true;
    }

    private void startBurn(CelestialBody to) {
        burning = getEngines();
        double acceleration = acceleration(burning);
        burnTicks = burnTicks(to, acceleration);
        maxStateTimer = 0;
        for (IPropulsion engine : burning) {
            engine.canPerformBurn(speed(acceleration), burnTicks);
            // The stage lasts as long as the longest burn any engine reports. If none reports a
            // positive length, the computed burn length is used.
            maxStateTimer = Math.max(maxStateTimer, engine.startBurn());
        }
        if (maxStateTimer <= 0) maxStateTimer = burnTicks;
    }

    private void endBurn() {
        for (IPropulsion engine : burning) engine.endBurn();
        burning = List.of();
    }

    /** Steps the trip; run once a tick by the station's core block entity. */
    public void update(ServerLevel level) {
        // Extra calls in the same game tick do nothing, so the timers advance once per tick
        // however many callers there are.
        if (level.getGameTime() == lastUpdate) return;
        lastUpdate = level.getGameTime();

        // ORBIT never counts. The timer is raised before the comparison, so a stage of N ticks
        // lasts N updates.
        if (state != StationState.ORBIT && ++stateTimer >= maxStateTimer) {
            stateTimer = 0;
            switch (state) {
                case LEAVING -> {
                    endBurn();
                    state = StationState.TRANSFER;
                    // 600 ticks, or 30 seconds at 20 ticks a second.
                    maxStateTimer = TRANSFER_TICKS;
                }
                case TRANSFER -> {
                    state = StationState.ARRIVING;
                    // The arrival burn is sized while orbiting still holds the body being left.
                    // Setting orbiting first would change the delta-v used.
                    if (target != null) startBurn(target);
                    orbiting = target;
                }
                // Only ARRIVING reaches here.
                default -> {
                    endBurn();
                    state = StationState.ORBIT;
                    target = null;
                }
            }
            SolarSystemWorldSavedData.markDirty();
        }

        // the players aboard get the station every second
        if (level.getGameTime() % 20 == 0) {
            for (ServerPlayer player : level.players()) {
                if (contains(player.blockPosition())) PacketWire.sendTo(RocketTransferPayload.of(this), player);
            }
        }
    }

    /** How far along the trip is, 0 to 1, for the sky. */
    public double getTransferProgress(float partialTicks) {
        return switch (state) {
            case ORBIT -> 0;
            // Each stage is a third of the whole. Halfway through LEAVING gives 1/6. Math.max
            // keeps a zero length from dividing by zero.
            case LEAVING -> 1.0 / 3 * (stateTimer + partialTicks) / Math.max(maxStateTimer, 1);
            case TRANSFER -> 1.0 / 3 + 1.0 / 3 * (stateTimer + partialTicks) / Math.max(maxStateTimer, 1);
            case ARRIVING -> 2.0 / 3 + 1.0 / 3 * (stateTimer + partialTicks) / Math.max(maxStateTimer, 1);
        };
    }

    // ---- bytes ----

    public void serialize(ByteBuf buf) {
        // The field order and the length limits must match deserialize exactly.
        Utf8String.write(buf, name, 256);
        Utf8String.write(buf, orbiting != null ? orbiting.name : "", 64);
        Utf8String.write(buf, target != null ? target.name : "", 64);
        // Written as the ordinal, so reordering StationState changes what the bytes mean.
        buf.writeByte(state.ordinal());
        buf.writeInt(stateTimer);
        buf.writeInt(maxStateTimer);
        buf.writeInt(dX);
        buf.writeInt(dZ);
        buf.writeBoolean(hasStation);
        buf.writeFloat(gravityMultiplier);
    }

    public static OrbitalStation deserialize(ByteBuf buf) {
        String name = Utf8String.read(buf, 256);
        CelestialBody orbiting = CelestialBody.getBodyOrNull(Utf8String.read(buf, 64));
        CelestialBody target = CelestialBody.getBodyOrNull(Utf8String.read(buf, 64));
        // Throws when the byte is not a valid ordinal.
        StationState state = StationState.values()[buf.readByte()];
        int timer = buf.readInt();
        int maxTimer = buf.readInt();
        // Java evaluates arguments left to right, so dX is read before dZ, in the order they were
        // written.
        OrbitalStation station = new OrbitalStation(orbiting, buf.readInt(), buf.readInt());
        station.name = name;
        station.target = target;
        station.state = state;
        station.stateTimer = timer;
        station.maxStateTimer = maxTimer;
        station.hasStation = buf.readBoolean();
        station.gravityMultiplier = buf.readFloat();
        return station;
    }
}
