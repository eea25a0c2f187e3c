package com.ralvetix.entity.missile;

import com.google.gson.JsonParser;
import com.hbm.backport.compat.EntityCompat;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.saveddata.SatelliteSavedData;
import com.hbm.saveddata.satellites.Satellite;
import com.hbm.saveddata.satellites.SatelliteType;
import com.ralvetix.blockentity.machine.BlockEntityOrbitalStation;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.CelestialTeleporter;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.Target;
import com.ralvetix.dim.orbit.OrbitalStation;
import com.ralvetix.entity.RocketryEntitiesSpace;
import com.ralvetix.handler.RocketStruct;
import com.ralvetix.items.ItemVOTVdrive;
import com.ralvetix.items.ModDataComponentsSpace;
import com.ralvetix.items.weapon.ItemCustomRocket;
import com.ralvetix.items.weapon.MissilePartsSpace;
import com.mojang.serialization.JsonOps;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jspecify.annotations.Nullable;

/**
 * A rocket a player rides to another body. It flies by the drive it carries: up and out of the
 * level, then down onto the drive's body, or to the station an orbit drive points at, where it
 * docks below a free port. A rocket carrying a station core builds a new station around the
 * drive's body instead, and one carrying a satellite puts it into the body's orbit, its rider
 * set down below. A rocket with fuel that stands landed or docked leaves once someone sits
 * in it; a spent one can be boarded, or packed up with a sneaking use.
 */
public class EntityRideableRocket extends EntityCompat {

    public enum RocketState {
        /** Landed on the ground or floating in orbit. */
        LANDED,
        /** Hanging below a station's docking port. */
        DOCKED,
        LAUNCHING,
        LANDING
    }

    /** Ticks a seated rider waits before a fuelled rocket leaves. */
    public static final int COUNTDOWN = 100;
    /** Ticks a burnt-out stage falls away before it is gone. */
    public static final int DECOUPLE_TICKS = 40;
    /** Ticks after a stage lets go before the shroud over the next stage's engine opens. */
    public static final int SHROUD_DELAY = 10;

    /**
     * The state is stored as its ordinal, both in synced data and in saves, so reordering
     * RocketState changes what existing rockets read back as.
     */
    private static final EntityDataAccessor<Integer> STATE = SynchedEntityData.defineId(EntityRideableRocket.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<String> ROCKET = SynchedEntityData.defineId(EntityRideableRocket.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<Integer> DECOUPLE = SynchedEntityData.defineId(EntityRideableRocket.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> TIMER = SynchedEntityData.defineId(EntityRideableRocket.class, EntityDataSerializers.INT);

    /** A rocket drawn in a screen, which never ticks. */
    public boolean preview;

    private RocketStruct rocket = new RocketStruct();
    private ItemStack drive = ItemStack.EMPTY;
    private boolean fueled;
    private int stateTimer;
    private int countdown;
    private @Nullable BlockPos dock;
    /** The rider on the way to this rocket's new level, seated again once it arrives. */
    private @Nullable UUID pendingRider;
    /**
     * This is true while the rocket is teleporting itself. It stays true if the teleport removed
     * this instance, so the left-behind instance does nothing more.
     */
    private boolean departing;
    /** Set while the rocket heads for a station, and handled once it is there. */
    private boolean arriveAtStation;
    private @Nullable EntityRideableRocketDummy dummy;
    /** The climb's start and the delta-v the stages held then, and what the dropped ones held. */
    private double launchY;
    private double launchDeltaV;
    private double droppedDeltaV;

    public EntityRideableRocket(EntityType<? extends EntityRideableRocket> type, Level level) {
        super(type, level);
        // The rocket moves only through setPos each tick, with no collision.
        this.noPhysics = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(STATE, RocketState.LANDED.ordinal());
        builder.define(ROCKET, "");
        builder.define(DECOUPLE, 0);
        builder.define(TIMER, 0);
    }

    // ---- what it carries ----

    public RocketStruct getRocket() {
        return rocket;
    }

    public void setRocket(RocketStruct rocket) {
        this.rocket = rocket.copy();
        // The struct reaches clients as JSON. If encoding fails, the value is "", which clients
        // ignore, so they keep their previous struct.
        this.entityData.set(ROCKET, RocketStruct.CODEC.encodeStart(JsonOps.INSTANCE, this.rocket).result().map(Object::toString).orElse(""));
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
        // Only clients parse the JSON, because the server already holds the struct.
        if (accessor == ROCKET && level().isClientSide()) {
            String json = this.entityData.get(ROCKET);
            if (!json.isEmpty()) RocketStruct.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).result().ifPresent(r -> this.rocket = r);
        }
    }

    public ItemStack getDrive() {
        return drive;
    }

    public void setDrive(ItemStack drive) {
        this.drive = drive;
    }

    public boolean isFueled() {
        return fueled;
    }

    public void setFueled(boolean fueled) {
        this.fueled = fueled;
    }

    public RocketState getState() {
        return RocketState.values()[this.entityData.get(STATE)];
    }

    private void setState(RocketState state) {
        this.entityData.set(STATE, state.ordinal());
        // Any state change restarts both the countdown and the climb's speed ramp.
        this.stateTimer = 0;
        this.countdown = 0;
    }

    /** Ticks in the present state, for the drop pod's pose. */
    public int getStateTime() {
        return this.entityData.get(TIMER);
    }

    /** Ticks the burnt-out lowest stage has been falling away; 0 while it holds. */
    public int getDecouple() {
        return this.entityData.get(DECOUPLE);
    }

    /** Ticks the shroud over the next stage's engine has been opening. */
    public int getShroud() {
        // The shroud stays at 0 until the decouple count passes SHROUD_DELAY. For example, a
        // decouple of 25 gives a shroud of 15.
        return Math.max(0, getDecouple() - SHROUD_DELAY);
    }

    /**
     * Over the climb the stages spend their delta-v bottom first: a lower stage whose share is
     * spent lets go and falls away.
     */
    private void stage(double climbed) {
        // The decouple count is 0 while the stage holds, 1 to 39 while it falls, and at 40 the
        // stage is dropped. The last stage never lets go. For example, with 3000 delta-v at launch
        // and a 1000 bottom stage, the stage lets go at 1/3 of the climb; if the next stage holds
        // 1200, it lets go at 2200/3000.
        int decouple = getDecouple();
        if (decouple >= DECOUPLE_TICKS) dropStage();
        else if (decouple > 0) this.entityData.set(DECOUPLE, decouple + 1);
        else if (rocket.stages.size() > 1 && climbed * launchDeltaV >= droppedDeltaV + rocket.getDeltaV(0)) this.entityData.set(DECOUPLE, 1);
    }

    /** The burnt-out stage is gone; the rocket rides on the stage above. */
    private void dropStage() {
        RocketStruct rest = rocket.copy();
        droppedDeltaV += rest.getDeltaV(0);
        // The position is the rocket's base, so it rises by the dropped stage's height and the
        // remaining stages stay where they are.
        setPos(getX(), getY() + rest.getHeight(0), getZ());
        rest.stages.removeFirst();
        // This resends the shortened struct to clients.
        setRocket(rest);
        this.entityData.set(DECOUPLE, 0);
    }

    // ---- docking ----

    /** Hangs the rocket below the port's deck, the top half a block under it. */
    public void dockAt(BlockPos port) {
        this.dock = port.immutable();
        setState(RocketState.DOCKED);
        holdAtDock();
    }

    public boolean isDockedAt(BlockPos port) {
        return getState() == RocketState.DOCKED && port.equals(dock);
    }

    private void holdAtDock() {
        // For example, a rocket 12 high at a port at y 100 gets its base at 88.5 and its top at
        // 100.5.
        if (dock != null) setPos(dock.getX() + 0.5, dock.getY() + 0.5 - rocket.getHeight(), dock.getZ() + 0.5);
    }

    /** Lifts off, or drops away from the port it hangs at. */
    public void launch() {
        // Leaving a port frees it. A rocket launching from the ground has no dock.
        if (dock != null && level().getBlockEntity(dock) instanceof BlockEntityOrbitalStation port) port.undock();
        dock = null;
        setState(RocketState.LAUNCHING);
        launchY = getY();
        // The delta-v of all stages is taken at liftoff; stage() measures each drop against it.
        launchDeltaV = rocket.getDeltaV();
        droppedDeltaV = 0;
    }

    /** Whether the rocket has fuel and a drive that leads somewhere. */
    public boolean canLaunch() {
        return fueled && ItemVOTVdrive.getTarget(drive, level()).body() != null;
    }

    // ---- ticking ----

    @Override
    public void tick() {
        if (preview) return;
        super.tick();
        // The client only runs the base tick. All state changes happen on the server and reach
        // clients through synced data.
        if (level().isClientSide() || departing) return;
        stateTimer++;
        this.entityData.set(TIMER, stateTimer);
        seatPendingRider();

        switch (getState()) {
            case LANDED, DOCKED -> {
                if (getState() == RocketState.DOCKED) {
                    // A rocket whose port is gone falls back to LANDED and gets its dummy in this
                    // same tick.
                    if (dock == null || !(level().getBlockEntity(dock) instanceof BlockEntityOrbitalStation)) setState(RocketState.LANDED);
                    else holdAtDock();
                }
                if (getState() == RocketState.LANDED) keepDummy();
                // The countdown restarts whenever the rider leaves or launching becomes
                // impossible, so COUNTDOWN ticks must pass without a break.
                countdown = isVehicle() && canLaunch() ? countdown + 1 : 0;
                if (countdown >= COUNTDOWN) launch();
            }
            case LAUNCHING -> {
                boolean inOrbit = CelestialBody.inOrbit(level());
                // from a station the rocket drops away; from the ground it climbs out of the air
                double speed = Math.min(3.0, stateTimer * 0.02);
                setPos(getX(), getY() + (inOrbit ? -speed : speed), getZ());
                double top = level().getMaxBuildHeight() + 64;
                // In orbit, the climbed fraction is time over 80 ticks. From the ground it is
                // height gained toward top; for example, starting at 64 with top at 384, y 224
                // gives 0.5.
                stage(inOrbit ? stateTimer / 80.0 : (getY() - launchY) / (top - launchY));
                // The ternary binds looser than ||, so a ground launch also departs after 600
                // ticks even if it has not reached top.
                if (inOrbit ? stateTimer > 80 : getY() > top || stateTimer > 600) depart();
            }
            case LANDING -> {
                int ground = level().getHeight(Heightmap.Types.MOTION_BLOCKING, getBlockX(), getBlockZ());
                double height = getY() - ground;
                // Speed is the height over 15, held between 0.2 and 4. For example, 60 up falls 4
                // per tick, 30 up falls 2, and 3 up falls 0.2.
                double speed = Math.max(0.2, Math.min(4.0, height / 15));
                // Within one tick's fall, the rocket snaps to the ground so it does not sink below
                // it.
                if (height <= speed) {
                    setPos(getX(), ground, getZ());
                    setState(RocketState.LANDED);
                } else {
                    setPos(getX(), getY() - speed, getZ());
                }
            }
        }
    }

    /** Leaves this level for the drive's target; without one the rocket comes back down. */
    private void depart() {
        // A stage that is still falling away is dropped at once before the rocket leaves.
        if (getDecouple() > 0) dropStage();
        ServerLevel from = (ServerLevel) level();
        Target target = ItemVOTVdrive.getTarget(drive, from);
        // Fuel is spent on every departure, even one that only comes back down, so the rocket
        // cannot relaunch until refuelled.
        fueled = false;
        CelestialBody body = target.body();
        Entity rider = getFirstPassenger();

        if (body == null) {
            setState(RocketState.LANDING);
            return;
        }
        ServerLevel orbit = from.getServer().getLevel(SpaceDimensions.ORBIT);

        // a station core becomes a new station around the body
        if (rocket.capsule != null && rocket.capsule.item == MissilePartsSpace.RP_STATION_CORE_20.get() && orbit != null) {
            OrbitalStation station = OrbitalStation.addStation(orbit, body);
            BlockPos core = station.getCorePos();
            if (rider != null) {
                rider.stopRiding();
                CelestialTeleporter.teleport(rider, SpaceDimensions.ORBIT, core.getX() + 0.5, core.getY() + 1, core.getZ() + 0.5, false);
            }
            // The rocket is used up in making the station.
            discard();
            return;
        }

        // a satellite goes into the body's orbit on its frequency, and the rocket is spent
        SatelliteType satellite = rocket.capsule != null ? SatelliteType.fromItem(rocket.capsule.item) : null;
        ServerLevel around = body.getLevel(from.getServer());
        if (satellite != null && around != null) {
            Satellite sat = satellite.create();
            if (rocket.satOrbit != null) sat.components = DataComponentMap.builder().set(ModDataComponentsSpace.SATELLITE_ORBIT.get(), rocket.satOrbit).build();
            SatelliteSavedData data = SatelliteSavedData.get(around);
            data.sats.put(rocket.satFreq, sat);
            data.changed();
            if (rider != null) {
                rider.stopRiding();
                CelestialTeleporter.teleport(rider, from.dimension(), getX(), getY(), getZ(), true);
            }
            discard();
            return;
        }

        ResourceKey<Level> dimension;
        double x = getX(), y, z = getZ();
        if (target.inOrbit()) {
            BlockPos core = ItemVOTVdrive.getData(drive).station().orElse(null);
            if (orbit == null || core == null) {
                setState(RocketState.LANDING);
                return;
            }
            dimension = SpaceDimensions.ORBIT;
            x = core.getX() + 0.5;
            z = core.getZ() + 0.5;
            // The rocket arrives 32 below the core as LANDED and floats there. On its next tick,
            // arriveAtStation docks it.
            y = core.getY() - 32;
            setState(RocketState.LANDED);
            arriveAtStation = true;
        } else {
            ServerLevel to = body.getLevel(from.getServer());
            if (to == null) {
                setState(RocketState.LANDING);
                return;
            }
            dimension = to.dimension();
            // The rocket starts 32 above the build limit and then descends.
            y = to.getMaxBuildHeight() + 32;
            setState(RocketState.LANDING);
        }

        if (rider != null) {
            // The rider travels as a separate entity and is seated again by seatPendingRider. It
            // arrives one block above the rocket.
            pendingRider = rider.getUUID();
            rider.stopRiding();
            CelestialTeleporter.teleport(rider, dimension, x, y + 1, z, false);
        }
        departing = true;
        CelestialTeleporter.teleport(this, dimension, x, y, z, false);
        // If the teleport left this instance in place, it resumes ticking.
        departing = isRemoved();
    }

    private void seatPendingRider() {
        if (arriveAtStation) {
            arriveAtStation = false;
            dockAtStation();
        }
        if (pendingRider == null) return;
        // The rider is looked up by UUID in the level the rocket now ticks in.
        Entity rider = ((ServerLevel) level()).getEntity(pendingRider);
        if (rider != null && !rider.isPassenger()) {
            rider.startRiding(this);
            pendingRider = null;
        } else if (stateTimer > 200) {
            pendingRider = null;
        }
    }

    /** Docks at a free port of the station here; with none free, the rider steps onto the deck. */
    private void dockAtStation() {
        ServerLevel orbit = (ServerLevel) level();
        OrbitalStation station = OrbitalStation.getStationFromPosition(getBlockX(), getBlockZ());
        // With no station here, or no free port, the rocket stays floating and its rider goes to
        // the core.
        BlockEntityOrbitalStation port = station.hasStation ? station.findFreePort(orbit) : null;
        if (port != null) {
            port.dockRocket(this);
            return;
        }
        BlockPos core = station.getCorePos();
        if (pendingRider != null && orbit.getEntity(pendingRider) instanceof Entity rider) {
            pendingRider = null;
            rider.teleportTo(orbit, core.getX() + 0.5, core.getY() + 1, core.getZ() + 0.5, Set.of(), rider.getYRot(), rider.getXRot());
        }
    }

    /** Keeps the wide base that takes clicks on a landed rocket. */
    private void keepDummy() {
        // An existing dummy just follows the rocket.
        if (dummy != null && !dummy.isRemoved()) {
            dummy.setPos(getX(), getY(), getZ());
            return;
        }
        dummy = new EntityRideableRocketDummy(RocketryEntitiesSpace.RIDEABLE_ROCKET_DUMMY.get(), level());
        dummy.setParent(this);
        dummy.setPos(getX(), getY(), getZ());
        level().addFreshEntity(dummy);
    }

    // ---- riding ----

    /** A free rocket takes the player in; a sneaking use packs up a landed, empty one. */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (level().isClientSide()) return InteractionResult.SUCCESS;
        RocketState state = getState();
        // && binds tighter than ||, so this passes when the rocket is neither landed nor docked,
        // or when it is already ridden.
        if (state != RocketState.LANDED && state != RocketState.DOCKED || isVehicle()) return InteractionResult.PASS;
        if (player.isSecondaryUseActive()) {
            // A docked rocket cannot be packed up, only a landed one.
            if (state != RocketState.LANDED) return InteractionResult.PASS;
            spawnAtLocation(ItemCustomRocket.build(rocket, fueled));
            spawnAtLocation(drive);
            discard();
            return InteractionResult.SUCCESS;
        }
        player.startRiding(this);
        return InteractionResult.SUCCESS;
    }

    /** The rider sits in the capsule. */
    @Override
    protected void positionRider(Entity passenger, Entity.MoveFunction move) {
        // The seat is 0.5 above the capsule's base. For example, a rocket 20 high with a 4-high
        // capsule seats the rider at 16.5.
        double seat = rocket.getHeight() - (rocket.capsule != null ? rocket.capsule.height : 0) + 0.5;
        move.accept(passenger, getX(), getY() + seat, getZ());
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean fireImmune() {
        return true;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // A squared distance of 500000 is about 707 blocks.
        return distance < 500_000.0D;
    }

    @Override
    public void remove(RemovalReason reason) {
        super.remove(reason);
        // The dummy goes with the rocket.
        if (dummy != null) dummy.discard();
    }

    // ---- saving ----

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // Going through setRocket also fills in the synced JSON for clients.
        setRocket(input.read("rocket", RocketStruct.CODEC).orElseGet(RocketStruct::new));
        drive = input.read("drive", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        fueled = input.getBooleanOr("fueled", false);
        // setState resets the timers, so a loaded rocket starts its countdown over.
        setState(RocketState.values()[input.getIntOr("state", 0)]);
        dock = input.getLong("dock").map(BlockPos::of).orElse(null);
        pendingRider = input.getString("rider").map(UUID::fromString).orElse(null);
        arriveAtStation = input.getBooleanOr("toStation", false);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.store("rocket", RocketStruct.CODEC, rocket);
        // An empty drive is not stored and reads back as EMPTY.
        if (!drive.isEmpty()) output.store("drive", ItemStack.CODEC, drive);
        output.putBoolean("fueled", fueled);
        output.putInt("state", getState().ordinal());
        if (dock != null) output.putLong("dock", dock.asLong());
        if (pendingRider != null) output.putString("rider", pendingRider.toString());
        if (arriveAtStation) output.putBoolean("toStation", true);
    }

    /**
     * The wide, low base of a landed rocket, so it takes clicks from the ground; it passes them to
     * its rocket and goes with it. It is never saved.
     */
    public static class EntityRideableRocketDummy extends EntityCompat {

        private static final EntityDataAccessor<Integer> PARENT = SynchedEntityData.defineId(EntityRideableRocketDummy.class, EntityDataSerializers.INT);

        public EntityRideableRocketDummy(EntityType<? extends EntityRideableRocketDummy> type, Level level) {
            super(type, level);
            this.noPhysics = true;
        }

        @Override
        protected void defineSynchedData(SynchedEntityData.Builder builder) {
            builder.define(PARENT, -1);
        }

        public void setParent(EntityRideableRocket rocket) {
            this.entityData.set(PARENT, rocket.getId());
        }

        public @Nullable EntityRideableRocket getParent() {
            return level().getEntity(this.entityData.get(PARENT)) instanceof EntityRideableRocket rocket ? rocket : null;
        }

        @Override
        public void tick() {
            super.tick();
            EntityRideableRocket rocket = getParent();
            // Only the server removes the dummy, once its rocket is gone or no longer LANDED.
            if (!level().isClientSide() && (rocket == null || rocket.isRemoved() || rocket.getState() != RocketState.LANDED)) discard();
        }

        @Override
        public InteractionResult interact(Player player, InteractionHand hand) {
            EntityRideableRocket rocket = getParent();
            // Clicks go to the rocket. With no parent found, the click passes.
            return rocket != null ? rocket.interact(player, hand) : InteractionResult.PASS;
        }

        @Override
        public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
            return false;
        }

        @Override
        protected void readAdditionalSaveData(ValueInput input) {}

        @Override
        protected void addAdditionalSaveData(ValueOutput output) {}
    }
}
