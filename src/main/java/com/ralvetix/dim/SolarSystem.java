package com.ralvetix.dim;

import com.hbm.inventory.fluid.NTMFluids;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.dim.trait.CBT_Water;
import com.ralvetix.inventory.fluid.FluidsSpace;
import com.ralvetix.util.AstronomyUtil;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The solar system: the star Kerbol with its planets and moons (the stock Kerbol system plus the
 * outer planets Sarnus, Urlum, Neidon and Plock), the bodies that have a level of their own, and
 * the orbital geometry built on them.
 *
 * <p>Orbits are given as semi-major axis (km), eccentricity, argument of periapsis, inclination
 * and longitude of the ascending node (degrees), and mean anomaly at time 0 (radians); rotations
 * as sidereal periods in seconds.</p>
 */
public final class SolarSystem {

    /** The star. Every other body hangs below it. */
    public static final CelestialBody kerbol = build();

    /** Samples per orbital path of the orrery. */
    private static final int PATH_SAMPLES = 64;

    /** The last eclipse worked out per observer, as every sky reading and solar panel asks again. */
    private record Eclipse(double ticks, double amount) {}

    /**
     * One entry per observer, replaced whenever the asked time changes. The result depends only on
     * observer and time, so concurrent callers that race only compute it twice.
     */
    private static final Map<CelestialBody, Eclipse> ECLIPSES = new ConcurrentHashMap<>();

    private SolarSystem() {}

    private static CelestialBody build() {
        // Built once at class load. A null level means the body has no dimension. orbit takes the
        // units of the class comment: Moho's (5_263_138, 0.2, 15, 7, 70, 3.14) is a = 5,263,138
        // km, e = 0.2, periapsis argument 15°, inclination 7°, ascending node 70°, mean anomaly
        // 3.14 rad.
        return new CelestialBody("kerbol", null).mass(1.7565e28F).radius(261_600).rotation(432_000).processing(3)
            .satellites(
                new CelestialBody("moho", SpaceDimensions.MOHO).mass(2.5264e21F).radius(250).rotation(1_210_000)
                    .orbit(5_263_138, 0.2F, 15, 7, 70, 3.14F).processing(3),
                new CelestialBody("eve", SpaceDimensions.EVE).mass(1.2244e23F).radius(700).rotation(80_500)
                    .orbit(9_832_684, 0.01F, 0, 2.1F, 15, 3.14F).processing(2).sky(0.55F, 0.35F, 0.75F)
                    .traits(new CBT_Atmosphere(FluidsSpace.eveair(), 5.0), new CBT_Water(NTMFluids.MERCURY))
                    .satellites(
                        new CelestialBody("gilly", null).mass(1.2420e17F).radius(13).rotation(28_255)
                            .orbit(31_500, 0.55F, 10, 12, 80, 0.9F).processing(2)),
                new CelestialBody("kerbin", Level.OVERWORLD).mass(5.2916e22F).radius(600)
                    .rotation((float) AstronomyUtil.KERBIN_DAY_SECONDS).tilt(23.5F)
                    .orbit(13_599_840, 0, 0, 0, 0, 3.14F).processing(0).cityMask()
                    .traits(new CBT_Atmosphere(FluidsSpace.earthair(), 1.0), new CBT_Water(Fluids.WATER))
                    .satellites(
                        new CelestialBody("mun", SpaceDimensions.MUN).mass(9.7600e20F).radius(200).lockedTo("kerbin")
                            .orbit(12_000, 0, 0, 0, 0, 1.7F).processing(1),
                        new CelestialBody("minmus", SpaceDimensions.MINMUS).mass(2.6458e19F).radius(60).rotation(40_400)
                            .orbit(47_000, 0, 38, 6, 78, 0.9F).processing(1).ice()),
                new CelestialBody("duna", SpaceDimensions.DUNA).mass(4.5154e21F).radius(320).lockedTo("ike").tilt(25)
                    .orbit(20_726_155, 0.051F, 0, 0.06F, 135.5F, 3.14F).processing(2).ice().sky(0.80F, 0.60F, 0.46F)
                    .traits(new CBT_Atmosphere(FluidsSpace.dunaair(), 0.0667))
                    .satellites(
                        new CelestialBody("ike", SpaceDimensions.IKE).mass(2.7822e20F).radius(130).lockedTo("duna")
                            .orbit(3_200, 0.03F, 0, 0.2F, 0, 1.7F).processing(2)),
                new CelestialBody("dres", SpaceDimensions.DRES).mass(3.2191e20F).radius(138).rotation(34_800)
                    .orbit(40_839_348, 0.145F, 90, 5, 280, 3.14F).processing(3),
                new CelestialBody("jool", null).mass(4.2332e24F).radius(6_000).rotation(36_000)
                    .orbit(68_773_560, 0.05F, 0, 1.304F, 52, 0.1F).processing(3).gas(FluidsSpace.joolgas())
                    .satellites(
                        new CelestialBody("laythe", SpaceDimensions.LAYTHE).mass(2.9397e22F).radius(500).lockedTo("jool")
                            .orbit(27_184, 0, 0, 0, 0, 3.14F).processing(3).ice().sky(0.45F, 0.62F, 0.95F)
                            .traits(new CBT_Atmosphere(FluidsSpace.nitrogen(), 0.45)
                                    .addFluid(NTMFluids.CARBONDIOXIDE, 0.15), new CBT_Water(Fluids.WATER)),
                        new CelestialBody("vall", null).mass(3.1088e21F).radius(300).lockedTo("jool")
                            .orbit(43_152, 0, 0, 0, 0, 0.9F).processing(3).ice(),
                        new CelestialBody("tylo", null).mass(4.2332e22F).radius(600).lockedTo("jool")
                            .orbit(68_500, 0, 0, 0.025F, 0, 3.14F).processing(3),
                        new CelestialBody("bop", null).mass(3.7262e19F).radius(65).rotation(544_507)
                            .orbit(128_500, 0.235F, 25, 15, 10, 0.9F).processing(3),
                        new CelestialBody("pol", null).mass(1.0814e19F).radius(44).rotation(901_902)
                            .orbit(179_890, 0.171F, 15, 4.25F, 2, 0.9F).processing(3)),
                new CelestialBody("sarnus", null).mass(1.2232e24F).radius(5_300).rotation(28_500).tilt(26.7F)
                    .orbit(125_798_522, 0.0534F, 0, 2.02F, 184, 2.88F).processing(4).gas(FluidsSpace.sarnusgas())
                    .rings(2.6F, 26.7F, 0.85F, 0.78F, 0.62F)
                    .satellites(
                        new CelestialBody("hale", null).mass(1.2e16F).radius(6).lockedTo("sarnus")
                            .orbit(10_488, 0, 0, 1, 55, 0).processing(4),
                        new CelestialBody("ovok", null).mass(4.3e17F).radius(26).lockedTo("sarnus")
                            .orbit(12_169, 0.01F, 0, 1.5F, 55, 0.5F).processing(4),
                        new CelestialBody("eeloo", null).mass(1.1149e21F).radius(210).rotation(19_460)
                            .orbit(19_106, 0.0034F, 260, 2.3F, 55, 3.14F).processing(4).ice(),
                        new CelestialBody("slate", null).mass(2.1e22F).radius(540).lockedTo("sarnus")
                            .orbit(42_593, 0.04F, 0, 0.5F, 55, 1.3F).processing(4),
                        new CelestialBody("tekto", SpaceDimensions.TEKTO).mass(2.3e21F).radius(245).lockedTo("sarnus")
                            .orbit(97_355, 0.028F, 0, 9.4F, 55, 2.0F).processing(4).sky(0.85F, 0.55F, 0.25F)
                            .traits(new CBT_Atmosphere(FluidsSpace.tektoair(), 1.5))),
                new CelestialBody("urlum", null).mass(5.4e23F).radius(2_177).rotation(41_000).tilt(97.8F)
                    .orbit(254_317_012, 0.045F, 0, 0.64F, 61, 1.0F).processing(5).gas(FluidsSpace.ugas())
                    .rings(1.8F, 97.8F, 0.60F, 0.70F, 0.75F)
                    .satellites(
                        new CelestialBody("polta", null).mass(1.1e21F).radius(220).lockedTo("urlum")
                            .orbit(11_290, 0.001F, 0, 2.45F, 40, 0).processing(5).ice(),
                        new CelestialBody("priax", null).mass(2.6e19F).radius(74).lockedTo("urlum")
                            .orbit(11_680, 0.001F, 0, 2.45F, 40, 3.14F).processing(5),
                        new CelestialBody("wal", null).mass(1.1e22F).radius(370).lockedTo("urlum")
                            .orbit(67_550, 0.023F, 0, 1.2F, 40, 1.5F).processing(5).ice()),
                new CelestialBody("neidon", null).mass(4.6e23F).radius(2_145).rotation(40_000).tilt(28.3F)
                    .orbit(409_355_191, 0.0127F, 0, 1.27F, 131, 2.3F).processing(5).gas(FluidsSpace.ngas())
                    .satellites(
                        new CelestialBody("thatmo", null).mass(1.8e21F).radius(286).lockedTo("neidon")
                            .orbit(32_700, 0, 0, 161.6F, 0, 0.4F).processing(5).ice().sky(0.30F, 0.35F, 0.50F)
                            .traits(new CBT_Atmosphere(FluidsSpace.nitrogen(), 0.01)),
                        new CelestialBody("nissee", null).mass(3.1e18F).radius(30).rotation(36_000)
                            .orbit(2_894_000, 0.7F, 0, 29.6F, 0, 1.0F).processing(5).ice()),
                new CelestialBody("plock", null).mass(7.0e20F).radius(189).lockedTo("karen")
                    .orbit(535_833_706, 0.26F, 0, 6.15F, 260, 0.2F).processing(6).ice()
                    .satellites(
                        new CelestialBody("karen", null).mass(9.3e19F).radius(85).lockedTo("plock")
                            .orbit(2_457, 0, 0, 0, 0, 0).processing(6).ice()));
    }

    /**
     * The bodies with levels or ore variants of their own. ORBIT stands for the orbit dimension and
     * has no celestial body; the others carry the name of theirs.
     */
    public enum Body {
        ORBIT(""),
        KERBIN("kerbin"),
        MUN("mun"),
        MINMUS("minmus"),
        DUNA("duna"),
        MOHO("moho"),
        DRES("dres"),
        EVE("eve"),
        IKE("ike"),
        LAYTHE("laythe"),
        /**
         * The codec writes the lower-cased constant name. Renaming a constant makes saved values
         * of it unreadable.
         */
        TEKTO("tekto");

        /** Stored as the lower-case constant name, so ORBIT is "orbit". */
        public static final Codec<Body> CODEC = Codec.STRING.comapFlatMap(Body::parse,
                body -> body.name().toLowerCase(Locale.ROOT));

        /** The celestial body's name, also the key of its translation ("body." + name). */
        public final String name;

        Body(String name) {
            this.name = name;
        }

        /**
         * Matches the lower-cased constant name, not the name field, and only exactly. "ORBIT"
         * fails. An unknown id gives an error result, not an exception.
         */
        private static DataResult<Body> parse(String id) {
            for (Body body : values()) {
                if (body.name().toLowerCase(Locale.ROOT).equals(id)) return DataResult.success(body);
            }
            return DataResult.error(() -> "Unknown body " + id);
        }

        /** The celestial body of this name; null for ORBIT. */
        public @Nullable CelestialBody getBody() {
            return CelestialBody.getBodyOrNull(name);
        }

        /** The level of the body; Kerbin's is the overworld. */
        public ResourceKey<Level> getDimension() {
            // No default branch, so a new constant will not compile until it gets its level here.
            return switch (this) {
                case ORBIT -> SpaceDimensions.ORBIT;
                case KERBIN -> Level.OVERWORLD;
                case MUN -> SpaceDimensions.MUN;
                case MINMUS -> SpaceDimensions.MINMUS;
                case DUNA -> SpaceDimensions.DUNA;
                case MOHO -> SpaceDimensions.MOHO;
                case DRES -> SpaceDimensions.DRES;
                case EVE -> SpaceDimensions.EVE;
                case IKE -> SpaceDimensions.IKE;
                case LAYTHE -> SpaceDimensions.LAYTHE;
                case TEKTO -> SpaceDimensions.TEKTO;
            };
        }
    }

    /**
     * One body of an orrery: its position and its closed orbital path, in orrery units with the
     * height in z. Planets sit at the square root of their distance in Kerbin orbits; moons are
     * pulled close to their planet the same way.
     */
    public static final class OrreryMetric {
        public final CelestialBody body;
        public final Vec3 position;
        public final Vec3[] orbitalPath;

        OrreryMetric(CelestialBody body, Vec3 position, Vec3[] orbitalPath) {
            this.body = body;
            this.position = position;
            this.orbitalPath = orbitalPath;
        }
    }

    /**
     * Every planet, each followed by its moons, at the level's current time. A moon's path has the
     * same shape every frame and only moves with its planet.
     */
    public static List<OrreryMetric> calculatePositionsOrrery(Level level, float partialTicks) {
        // The partial tick moves bodies smoothly between game ticks.
        double ticks = level.getDayTime() + partialTicks;
        List<OrreryMetric> metrics = new ArrayList<>();
        // Only planets and their direct moons are listed. Planet paths are centred on the star at
        // the origin.
        for (CelestialBody planet : kerbol.satellites) {
            Vec3 position = compress(planet.getPosition(ticks), false);
            metrics.add(new OrreryMetric(planet, position, path(planet, Vec3.ZERO, false)));
            for (CelestialBody moon : planet.satellites) {
                // The moon's offset is compressed on its own, with the moon scale, then added to
                // the planet's compressed position. A moon distance never mixes with the planet
                // scale.
                metrics.add(new OrreryMetric(moon, position.add(compress(moon.getPosition(ticks), true)),
                        path(moon, position, true)));
            }
        }
        return metrics;
    }

    private static Vec3[] path(CelestialBody body, Vec3 origin, boolean moon) {
        Vec3[] path = new Vec3[PATH_SAMPLES];
        // Samples are even in time, not angle, so eccentric paths have more points near apoapsis.
        // Samples run from 0 to 63/64 of a period. The last point does not repeat the first.
        double period = body.getOrbitalPeriod();
        for (int i = 0; i < PATH_SAMPLES; i++) {
            path[i] = origin.add(compress(body.getPosition(period * i / PATH_SAMPLES), moon));
        }
        return path;
    }

    /**
     * Keeps the direction and shrinks the distance: planets to sqrt(km / Kerbin's orbit), so Kerbin
     * sits at 1 and Plock near 6.3; moons to 0.04 plus 0.06 per sqrt(100,000 km).
     */
    private static Vec3 compress(Vec3 km, boolean moon) {
        double distance = km.length();
        // A body at the centre would divide by zero below.
        if (distance <= 0) return Vec3.ZERO;
        // A moon at 12,000 km lands at 0.04 + 0.06 × sqrt(0.12) ≈ 0.061, one at 100,000 km at
        // 0.10. Plock at 535,833,706 km is sqrt(39.4) ≈ 6.3 Kerbin orbits out.
        double scaled = moon ? 0.04 + 0.06 * Math.sqrt(distance / 100_000) : Math.sqrt(distance / AstronomyUtil.KERBIN_ORBIT_KM);
        return km.scale(scaled / distance);
    }

    /**
     * How much of the star's disc other bodies hide, seen from the centre of {@code observer} at
     * {@code ticks}: 0 for none, 1 for a total eclipse. Only bodies nearer than the star count.
     */
    public static double getEclipse(CelestialBody observer, double ticks) {
        Eclipse cached = ECLIPSES.get(observer);
        // Exact time match only. Any other time recomputes and replaces the entry.
        if (cached != null && cached.ticks() == ticks) return cached.amount();
        double amount = eclipse(observer, ticks);
        ECLIPSES.put(observer, new Eclipse(ticks, amount));
        return amount;
    }

    private static double eclipse(CelestialBody observer, double ticks) {
        CelestialBody star = observer.getStar();
        // The star cannot eclipse itself.
        if (observer == star) return 0;
        Vec3 eye = observer.getAbsolutePosition(ticks);
        Vec3 toStar = star.getAbsolutePosition(ticks).subtract(eye);
        double starDistance = toStar.length();
        // Angular radius is asin(R / d). The min keeps asin defined when the eye is inside the
        // star's radius.
        double starRadius = Math.asin(Math.min(1, star.radiusKm / starDistance));
        double eclipse = 0;
        for (CelestialBody body : CelestialBody.getAllBodies()) {
            if (body == observer || body == star) continue;
            Vec3 toBody = body.getAbsolutePosition(ticks).subtract(eye);
            double distance = toBody.length();
            // Bodies beyond the star cannot cover it. An eye inside a body's radius would take
            // asin of more than 1.
            if (distance >= starDistance || distance <= body.radiusKm) continue;
            double radius = Math.asin(body.radiusKm / distance);
            // Rounding can push the cosine just past ±1, where acos gives NaN.
            double cos = toStar.dot(toBody) / (starDistance * distance);
            double separation = Math.acos(Math.max(-1, Math.min(1, cos)));
            // The largest single cover wins. Two bodies over the disc do not add up.
            eclipse = Math.max(eclipse, overlap(starRadius, radius, separation));
        }
        return eclipse;
    }

    /**
     * Share of a disc of angular radius {@code star} hidden by one of radius {@code body} at the
     * given separation; between first contact and full overlap it grows linearly.
     */
    private static double overlap(double star, double body, double separation) {
        // Discs that do not touch hide nothing.
        if (separation >= star + body) return 0;
        // Area ratio, capped at a total eclipse. With star 0.01 and body 0.005, cover is 0.25.
        double cover = Math.min(1, body * body / (star * star));
        double inside = Math.abs(body - star);
        // One disc lies wholly inside the other.
        if (separation <= inside) return cover;
        // Same discs at separation 0.01: 0.25 × (0.015 − 0.01) / (0.015 − 0.005) = 0.125.
        return cover * (star + body - separation) / (star + body - inside);
    }
}
