package com.ralvetix.dim;

import com.hbm.inventory.fluid.FluidStackNTM;
import com.ralvetix.dim.orbit.OrbitalStation;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.dim.trait.CBT_Dyson;
import com.ralvetix.dim.trait.CelestialBodyTrait;
import com.ralvetix.handler.atmosphere.SpaceLivingProps;
import com.ralvetix.inventory.recipes.AtmosphereRecipe;
import com.ralvetix.inventory.recipes.AtmosphereRecipes;
import com.ralvetix.util.AstronomyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A star, planet or moon of the {@link SolarSystem}: its place in the tree, its orbital and
 * physical data, and its traits.
 *
 * <p>The traits given when the system is built are only defaults. The traits in play live in the
 * world's {@link SolarSystemWorldSavedData} on the server and in the synced copy on the client;
 * a body with neither reads its defaults.</p>
 */
public class CelestialBody {

    /**
     * Key of every name look-up, of the texture paths, of the saved and synced traits and of the
     * match in getEnum. Names must be unique, since a later body of the same name replaces the
     * earlier one in the name index.
     */
    public final String name;
    /** The body's own level, or null for bodies with none. */
    public final @Nullable ResourceKey<Level> dimension;
    /** Only bodies with a level can be landed on. */
    public final boolean canLand;
    /**
     * Set only by satellites(). It stays null only for the star, which getStar, getPlanet and the
     * orbit maths rely on to stop.
     */
    public @Nullable CelestialBody parent;
    public final List<CelestialBody> satellites = new ArrayList<>();

    public float massKg;
    public float radiusKm;
    public float semiMajorAxisKm;
    public float axialTilt;
    /** The name of the body this one always shows the same face, or null. */
    public @Nullable String tidallyLockedTo;

    /** Frozen water to mine from the bedrock. */
    public boolean hasIce;
    /** The gas of a gas giant, gathered by gas docks on its moons; null for solid bodies. */
    public @Nullable Fluid gas;
    public boolean hasRings;
    /** Ring width relative to the body's diameter. */
    public float ringSize;
    public float ringTilt;
    public float @Nullable [] ringColor;
    /** The colour of the daytime sky, or null for the vanilla sky. */
    public float @Nullable [] skyColor;

    public final ResourceLocation texture;
    /** Where city lights may shine, or null for the default mask. */
    public @Nullable ResourceLocation cityMask;

    /**
     * argumentPeriapsis, inclination and ascendingNode are in degrees. meanAnomaly is in radians,
     * because getPosition adds it to a radian angle unconverted.
     */
    private float eccentricity;
    private float argumentPeriapsis;
    private float inclination;
    private float ascendingNode;
    private float meanAnomaly;
    /** Sidereal rotation in seconds; unused while tidally locked. */
    private float rotationalPeriod;
    /** The tier the processing levels are measured from: 0 at Kerbin, growing outwards. */
    private int processingLevel;

    /**
     * The defaults, one per concrete trait class; a subclass is its own key and does not replace
     * its parent class's entry.
     */
    private final HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> traits = new HashMap<>();

    CelestialBody(String name, @Nullable ResourceKey<Level> dimension) {
        this.name = name;
        this.dimension = dimension;
        this.canLand = dimension != null;
        this.texture = ResourceLocation.fromNamespaceAndPath("ralvetix", "textures/misc/space/" + name + ".png");
    }

    // ---- building ----

    CelestialBody mass(float kg) {
        this.massKg = kg;
        return this;
    }

    CelestialBody radius(float km) {
        this.radiusKm = km;
        return this;
    }

    CelestialBody orbit(float semiMajorAxisKm, float eccentricity, float argumentPeriapsis,
                        float inclination, float ascendingNode, float meanAnomaly) {
        this.semiMajorAxisKm = semiMajorAxisKm;
        this.eccentricity = eccentricity;
        this.argumentPeriapsis = argumentPeriapsis;
        this.inclination = inclination;
        this.ascendingNode = ascendingNode;
        this.meanAnomaly = meanAnomaly;
        return this;
    }

    CelestialBody rotation(float seconds) {
        this.rotationalPeriod = seconds;
        return this;
    }

    CelestialBody tilt(float degrees) {
        this.axialTilt = degrees;
        return this;
    }

    CelestialBody lockedTo(String body) {
        this.tidallyLockedTo = body;
        return this;
    }

    CelestialBody processing(int level) {
        this.processingLevel = level;
        return this;
    }

    CelestialBody ice() {
        this.hasIce = true;
        return this;
    }

    CelestialBody gas(Fluid gas) {
        this.gas = gas;
        return this;
    }

    CelestialBody rings(float size, float tilt, float r, float g, float b) {
        this.hasRings = true;
        this.ringSize = size;
        this.ringTilt = tilt;
        this.ringColor = new float[] {r, g, b};
        return this;
    }

    CelestialBody sky(float r, float g, float b) {
        this.skyColor = new float[] {r, g, b};
        return this;
    }

    CelestialBody cityMask() {
        this.cityMask = ResourceLocation.fromNamespaceAndPath("ralvetix", "textures/misc/space/" + name + "_mask.png");
        return this;
    }

    /**
     * A later trait of the same class replaces an earlier one.
     */
    CelestialBody traits(CelestialBodyTrait... defaults) {
        for (CelestialBodyTrait trait : defaults) traits.put(trait.getClass(), trait);
        return this;
    }

    /**
     * The moons keep their order, and Tree indexes them in that order. A moon passed to two bodies
     * takes the last one as its parent.
     */
    CelestialBody satellites(CelestialBody... moons) {
        for (CelestialBody moon : moons) {
            moon.parent = this;
            satellites.add(moon);
        }
        return this;
    }

    /** Every body of the system, indexed on first use. */
    private static final class Tree {
        /**
         * Filled when a look-up first touches Tree, so SolarSystem.kerbol and all its satellites
         * must be built by then; bodies attached later are never indexed.
         */
        static final List<CelestialBody> ALL = new ArrayList<>();
        static final List<CelestialBody> LANDABLE = new ArrayList<>();
        static final Map<String, CelestialBody> BY_NAME = new HashMap<>();
        static final Map<ResourceKey<Level>, CelestialBody> BY_DIMENSION = new HashMap<>();
        static final CelestialBody KERBIN;

        static {
            add(SolarSystem.kerbol);
            // A body named "kerbin" must exist. getBody falls back to it and convertGasToAtm
            // divides by its radius.
            KERBIN = BY_NAME.get("kerbin");
        }

        /**
         * Depth-first: each body is added before its satellites, which gives ALL its star-first
         * order.
         */
        private static void add(CelestialBody body) {
            ALL.add(body);
            BY_NAME.put(body.name, body);
            if (body.dimension != null) BY_DIMENSION.put(body.dimension, body);
            if (body.canLand) LANDABLE.add(body);
            for (CelestialBody moon : body.satellites) add(moon);
        }
    }

    // ---- look-ups ----

    /** The star first, then each body before its satellites. */
    public static List<CelestialBody> getAllBodies() {
        return Collections.unmodifiableList(Tree.ALL);
    }

    public static List<CelestialBody> getLandableBodies() {
        return Collections.unmodifiableList(Tree.LANDABLE);
    }

    public static @Nullable CelestialBody getBodyOrNull(String name) {
        return Tree.BY_NAME.get(name);
    }

    /** The body whose level this is, or null. */
    public static @Nullable CelestialBody getBodyOrNull(ResourceKey<Level> dimension) {
        return Tree.BY_DIMENSION.get(dimension);
    }

    /**
     * The body whose level this is. A ralvetix level without one falls back to the body of the same
     * name, and every other level (the nether, the end, orbit) to Kerbin.
     */
    public static CelestialBody getBody(ResourceKey<Level> dimension) {
        CelestialBody body = Tree.BY_DIMENSION.get(dimension);
        // Example: "ralvetix:duna" with no body registered for that key resolves to the body named
        // "duna".
        if (body == null && "ralvetix".equals(dimension.location().getNamespace())) {
            body = Tree.BY_NAME.get(dimension.location().getPath());
        }
        return body != null ? body : Tree.KERBIN;
    }

    public static CelestialBody getBody(Level level) {
        return getBody(level.dimension());
    }

    /** The planet a level belongs to: the body itself, or the planet its moon circles. */
    public static CelestialBody getPlanet(Level level) {
        return getBody(level).getPlanet();
    }

    /** The body constant of a level; ORBIT in orbit, null for a body without one. */
    public static SolarSystem.@Nullable Body getEnum(Level level) {
        // Checked first, because getBody would map the orbit level to Kerbin.
        return inOrbit(level) ? SolarSystem.Body.ORBIT : getBody(level).getEnum();
    }

    public SolarSystem.@Nullable Body getEnum() {
        for (SolarSystem.Body body : SolarSystem.Body.values()) {
            if (body.name.equals(name)) return body;
        }
        return null;
    }

    public static boolean inOrbit(@Nullable Level level) {
        return level != null && level.dimension() == SpaceDimensions.ORBIT;
    }

    /**
     * What a position looks at: in orbit the body its station circles (valid only where a station
     * stands; the client reads its own station), elsewhere the level's body.
     */
    public static Target getTarget(Level level, int x, int z) {
        if (!inOrbit(level)) return new Target(getBody(level), false, true);
        // The client always reads its one station, whatever x and z are.
        OrbitalStation station = level.isClientSide() ? OrbitalStation.clientStation
                : OrbitalStation.getStationFromPosition(x, z);
        // A station orbiting nothing looks at Kerbin.
        return new Target(station.orbiting != null ? station.orbiting : Tree.KERBIN, true, station.hasStation);
    }

    public @Nullable ServerLevel getLevel(MinecraftServer server) {
        return dimension == null ? null : server.getLevel(dimension);
    }

    public CelestialBody getStar() {
        CelestialBody body = this;
        while (body.parent != null) body = body.parent;
        return body;
    }

    /** The body circling the star this body belongs to; a planet or the star is itself. */
    public CelestialBody getPlanet() {
        CelestialBody body = this;
        while (body.parent != null && body.parent.parent != null) body = body.parent;
        return body;
    }

    /**
     * The drive processing tier a trip to this body takes from {@code from}: how many tiers of
     * distance from Kerbin lie between the two, 0 for the same tier.
     */
    public int getProcessingLevel(CelestialBody from) {
        // Symmetric: tiers 0 and 2 give 2 in either direction.
        return Math.abs(processingLevel - from.processingLevel);
    }

    // ---- physics ----

    /** In m/s^2; Kerbin's is about 9.81. */
    public float getSurfaceGravity() {
        // km to m, so the SI constant yields m/s^2.
        double radius = radiusKm * 1000.0;
        return (float) (AstronomyUtil.GRAVITATIONAL_CONSTANT * massKg / (radius * radius));
    }

    /**
     * The pull on an entity in the units of SpaceGravity, where Kerbin's 9.81 m/s^2 is 1.6. In orbit
     * only players inside a station's gravity feel it, scaled by the station's multiplier.
     */
    public static float getGravity(LivingEntity entity) {
        Level level = entity.level();
        if (inOrbit(level)) {
            // Non-players, and players outside a station's gravity, float.
            if (!(entity instanceof Player player) || !SpaceLivingProps.hasGravity(player)) return 0;
            OrbitalStation station = level.isClientSide() ? OrbitalStation.clientStation
                    : OrbitalStation.getStationFromPosition(entity.getBlockX(), entity.getBlockZ());
            return AstronomyUtil.PLAYER_GRAVITY * station.gravityMultiplier;
        }
        // Example: a body with 4.905 m/s^2, half of 9.81, gives 0.8.
        return getBody(level).getSurfaceGravity() * AstronomyUtil.PLAYER_GRAVITY / AstronomyUtil.STANDARD_GRAVITY;
    }

    /**
     * Sunlight against Kerbin's, falling with the square of the planet's distance from the star:
     * about 6.7 at Moho, 1 at Kerbin, 0.43 at Duna. Moons share their planet's.
     */
    public float getSunPower() {
        CelestialBody planet = getPlanet();
        // Only the star itself has no parent here.
        if (planet.parent == null) return 1;
        // Example: a planet at twice Kerbin's orbit gets 0.25.
        double ratio = AstronomyUtil.KERBIN_ORBIT_KM / planet.semiMajorAxisKm;
        return (float) (ratio * ratio);
    }

    /** One turn of the body in ticks: 24000 for Kerbin, shorter at a higher time multiplier. */
    public double getRotationalPeriod() {
        return AstronomyUtil.secondsToTicks(rotationSeconds());
    }

    /** One orbit around the parent in ticks, 0 for the star. */
    public double getOrbitalPeriod() {
        return AstronomyUtil.secondsToTicks(orbitSeconds());
    }

    private double orbitSeconds() {
        if (parent == null) return 0;
        double axis = semiMajorAxisKm * 1000.0;
        // Kepler's third law, T = 2 pi sqrt(a^3 / GM), in SI units. The body's own mass is
        // ignored.
        return 2 * Math.PI * Math.sqrt(axis * axis * axis / (AstronomyUtil.GRAVITATIONAL_CONSTANT * parent.massKg));
    }

    /** A body locked to its parent turns once per orbit; one locked to a moon turns with that moon. */
    private double rotationSeconds() {
        CelestialBody locked = tidallyLockedTo == null ? null : getBodyOrNull(tidallyLockedTo);
        if (locked != null && locked == parent) return orbitSeconds();
        if (locked != null && locked.parent == this) return locked.orbitSeconds();
        // A lock to an unknown name, or to a body that is neither the parent nor one of its moons,
        // keeps the set period.
        return rotationalPeriod;
    }

    /**
     * Where the body is on its orbit at {@code ticks}, relative to its parent, in km: x and y in the
     * reference plane, z above it.
     */
    public Vec3 getPosition(double ticks) {
        double period = getOrbitalPeriod();
        // The star, or a body with no orbital period, stays at its parent's centre.
        if (parent == null || period <= 0) return Vec3.ZERO;
        // Taking the fraction keeps the angle small however large ticks grows. Example: half a
        // period in adds pi.
        double mean = meanAnomaly + 2 * Math.PI * (ticks / period % 1.0);
        double e = eccentricity;
        // Kepler's equation by Newton's method; a few steps suffice below e = 0.8.
        double anomaly = mean;
        for (int i = 0; i < 8; i++) {
            // Newton step on E - e sin E - M. The divisor 1 - e cos E stays positive while e < 1.
            anomaly -= (anomaly - e * Math.sin(anomaly) - mean) / (1 - e * Math.cos(anomaly));
        }
        // In the orbit's own plane, with the parent at the focus and periapsis on +x.
        double x = semiMajorAxisKm * (Math.cos(anomaly) - e);
        double y = semiMajorAxisKm * Math.sqrt(1 - e * e) * Math.sin(anomaly);
        double w = Math.toRadians(argumentPeriapsis);
        double i = Math.toRadians(inclination);
        double node = Math.toRadians(ascendingNode);
        // Rotate by the argument of periapsis, tilt about x by the inclination, then rotate about
        // z by the ascending node.
        double x1 = x * Math.cos(w) - y * Math.sin(w);
        double y1 = x * Math.sin(w) + y * Math.cos(w);
        double y2 = y1 * Math.cos(i);
        double z2 = y1 * Math.sin(i);
        return new Vec3(x1 * Math.cos(node) - y2 * Math.sin(node), x1 * Math.sin(node) + y2 * Math.cos(node), z2);
    }

    /** The position relative to the star, in km. */
    public Vec3 getAbsolutePosition(double ticks) {
        // Sums the offsets up the chain: a moon is its planet's position plus its own.
        return parent == null ? Vec3.ZERO : parent.getAbsolutePosition(ticks).add(getPosition(ticks));
    }

    // ---- traits ----

    /** The traits seen here: the synced copy on the client thread, the saved ones elsewhere. */
    public Map<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> currentTraits() {
        return traits(SolarSystemWorldSavedData.onClientThread());
    }

    private Map<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> traits(boolean client) {
        if (client) {
            HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> synced = SolarSystemWorldSavedData.getClientTraits(name);
            // Nothing synced yet falls back to the defaults.
            return synced != null ? synced : traits;
        }
        SolarSystemWorldSavedData save = SolarSystemWorldSavedData.published();
        return save != null ? save.traitsOf(this) : traits;
    }

    /**
     * The saved traits, live, to change and write back with {@link #setTraits}; a copy of the
     * defaults while no world is loaded.
     */
    public HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> getTraits() {
        SolarSystemWorldSavedData save = SolarSystemWorldSavedData.published();
        // A copy, so that edits made while no world is loaded never reach the defaults.
        return save != null ? save.traitsOf(this) : copyDefaults();
    }

    /** Stores the traits in the world's save; nothing is kept while no world is loaded. */
    public void setTraits(HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> traits) {
        SolarSystemWorldSavedData save = SolarSystemWorldSavedData.published();
        if (save != null) save.setTraits(name, traits);
    }

    /** Adds the traits, each replacing one of its class. */
    public void modifyTraits(CelestialBodyTrait... changed) {
        // Read, change and write back. Every edit goes through setTraits even when the map is
        // live.
        HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> current = getTraits();
        for (CelestialBodyTrait trait : changed) current.put(trait.getClass(), trait);
        setTraits(current);
    }

    public <T extends CelestialBodyTrait> @Nullable T getTrait(Class<T> type) {
        return type.cast(currentTraits().get(type));
    }

    /** The trait the body starts with, whatever became of it since. */
    public <T extends CelestialBodyTrait> @Nullable T getDefaultTrait(Class<T> type) {
        return type.cast(traits.get(type));
    }

    /** The trait of the level's body, from the synced copy on a client level. */
    public static <T extends CelestialBodyTrait> @Nullable T getTrait(Level level, Class<T> type) {
        // Chooses by the level's side rather than by the current thread.
        return type.cast(getBody(level).traits(level.isClientSide()).get(type));
    }

    public static boolean hasTrait(Level level, Class<? extends CelestialBodyTrait> type) {
        return getTrait(level, type) != null;
    }

    HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> copyDefaults() {
        HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> copy = new HashMap<>();
        // Each trait is copied too, so the result can be changed freely.
        traits.forEach((type, trait) -> copy.put(type, trait.copy()));
        return copy;
    }

    /**
     * One step of atmospheric chemistry: each row of {@link AtmosphereRecipes} runs up to
     * {@link AtmosphereRecipes#SCALE} times, as far as its scarcest input gas allows, taking its
     * inputs' mB from the air and adding its output's. An emptied atmosphere goes. True on any change.
     */
    public boolean updateChemistry(HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> traits) {
        // Changes the given map in place. A body without an atmosphere has nothing to react.
        if (!(traits.get(CBT_Atmosphere.class) instanceof CBT_Atmosphere atmosphere)) return false;
        boolean changed = false;
        for (AtmosphereRecipe reaction : AtmosphereRecipes.INSTANCE.recipes()) {
            // Starts at SCALE and shrinks to what the scarcest input allows, and may be
            // fractional. Example: an input needing 10 atm-worth per run, with 25 present, allows
            // 2.5 runs. A recipe with no inputs runs SCALE times.
            double runs = AtmosphereRecipes.SCALE;
            for (FluidStackNTM gas : reaction.inputFluid)
                runs = Math.min(runs, atmosphere.getPressure(gas.type()) / convertGasToAtm(gas.amount()));
            // Any input gas at zero stops the reaction.
            if (runs <= 0) continue;
            for (FluidStackNTM gas : reaction.inputFluid) atmosphere.reduceFluid(gas.type(), convertGasToAtm(runs * gas.amount()));
            // Only the first output is produced.
            atmosphere.addFluid(reaction.outputFluid[0].type(), convertGasToAtm(runs * reaction.outputFluid[0].amount()));
            changed = true;
        }
        // This also removes an atmosphere that was already empty and reports a change even if no
        // reaction ran.
        if (atmosphere.fluids.isEmpty()) {
            traits.remove(CBT_Atmosphere.class);
            return true;
        }
        // Keeps the largest gas first; only needed when amounts moved.
        if (changed) atmosphere.sortDescending();
        return changed;
    }

    /**
     * Takes {@code mB} of a gas out of the level's atmosphere. False, and nothing taken, in orbit,
     * without an atmosphere, or with too little of the gas.
     */
    public static boolean consumeGas(Level level, Fluid fluid, double mB) {
        if (inOrbit(level)) return false;
        CelestialBody body = getBody(level);
        HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> current = body.getTraits();
        if (!(current.get(CBT_Atmosphere.class) instanceof CBT_Atmosphere atmosphere)) return false;
        double atm = body.convertGasToAtm(mB);
        // All or nothing: a partial amount is never taken.
        if (atmosphere.getPressure(fluid) < atm) return false;
        atmosphere.reduceFluid(fluid, atm);
        // Writes back, since the map may be a live save or a copy; with no world the change is
        // dropped.
        body.setTraits(current);
        return true;
    }

    /** Releases {@code mB} of a gas into the level's atmosphere, creating one if needed. */
    public static void emitGas(Level level, Fluid fluid, double mB) {
        if (inOrbit(level)) return;
        CelestialBody body = getBody(level);
        HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> current = body.getTraits();
        // An airless body gains an atmosphere here.
        CBT_Atmosphere atmosphere = (CBT_Atmosphere) current.computeIfAbsent(CBT_Atmosphere.class, k -> new CBT_Atmosphere());
        atmosphere.addFluid(fluid, body.convertGasToAtm(mB));
        atmosphere.sortDescending();
        body.setTraits(current);
    }

    /**
     * Pressure is the gas's weight over the surface: MB_PER_ATM makes 1 atm on Kerbin, more on a
     * smaller or heavier body.
     */
    private double convertGasToAtm(double mB) {
        // Example: a body with half Kerbin's radius and the same surface gravity gets 4 times the
        // pressure per mB.
        double size = Tree.KERBIN.radiusKm / radiusKm;
        return mB / AstronomyUtil.MB_PER_ATM * size * size * getSurfaceGravity() / AstronomyUtil.STANDARD_GRAVITY;
    }

    /** Ends the tick of every Dyson swarm, after all traits were updated. */
    public static void updateSwarms() {
        for (CelestialBody body : Tree.ALL) {
            // Reads the synced copy when called on the client thread.
            CBT_Dyson dyson = body.getTrait(CBT_Dyson.class);
            if (dyson != null) dyson.endTick();
        }
    }
}
