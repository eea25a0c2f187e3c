package com.ralvetix.handler;

import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.items.weapon.ItemCustomMissilePart.PartType;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.items.weapon.MissileKindsSpace;
import com.ralvetix.saveddata.satellites.SatelliteOrbit;
import com.ralvetix.util.AstronomyUtil;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * A rocket: its capsule on top and up to five stages below it. Stages are kept bottom first, so
 * stage 0 is the one that lifts off; {@link #addStage} is fed top first and puts each new stage
 * under the ones before it.
 *
 * <p>Propellant weighs a kilogram per millibucket; a stage's delta-v follows the rocket equation
 * with everything above it as payload.</p>
 */
public class RocketStruct {

    public static final int MAX_STAGES = 5;
    /** Solid fuel a rocket fuel item holds, in the units of a fuselage's tank. */
    public static final int SOLID_PER_ITEM = 250;

    /**
     * A missing part is written as a false flag alone; a present part follows a true flag.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, @Nullable RocketPart> OPTIONAL_PART = StreamCodec.of(
            (buf, part) -> {
                buf.writeBoolean(part != null);
                if (part != null) RocketPart.STREAM_CODEC.encode(buf, part);
            }, buf -> buf.readBoolean() ? RocketPart.STREAM_CODEC.decode(buf) : null);

    /**
     * A missing capsule is left out and reads back as null; stages and satFreq default to empty
     * and 0. satOrbit and extraIssues are not saved.
     */
    public static final Codec<RocketStruct> CODEC = RecordCodecBuilder.create(i -> i.group(
            RocketPart.CODEC.optionalFieldOf("capsule").forGetter(r -> Optional.ofNullable(r.capsule)),
            RocketStage.CODEC.listOf().optionalFieldOf("stages", List.of()).forGetter(r -> r.stages),
            Codec.INT.optionalFieldOf("satFreq", 0).forGetter(r -> r.satFreq)
    ).apply(i, (capsule, stages, freq) -> new RocketStruct(capsule.orElse(null), stages, freq)));

    /**
     * The network form carries extraIssues but not satOrbit, so a client sees the problems found
     * on the server.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RocketStruct> STREAM_CODEC = StreamCodec.of((buf, rocket) -> {
        OPTIONAL_PART.encode(buf, rocket.capsule);
        RocketStage.STREAM_CODEC.apply(ByteBufCodecs.list()).encode(buf, rocket.stages);
        buf.writeInt(rocket.satFreq);
        ComponentSerialization.STREAM_CODEC.apply(ByteBufCodecs.list()).encode(buf, rocket.extraIssues);
    }, buf -> {
        RocketStruct rocket = new RocketStruct(OPTIONAL_PART.decode(buf), RocketStage.STREAM_CODEC.apply(ByteBufCodecs.list()).decode(buf), buf.readInt());
        rocket.extraIssues.addAll(ComponentSerialization.STREAM_CODEC.apply(ByteBufCodecs.list()).decode(buf));
        return rocket;
    });

    public @Nullable RocketPart capsule;
    /**
     * Bottom first: index 0 lifts off and the last stage carries the capsule.
     */
    public final ArrayList<RocketStage> stages = new ArrayList<>();
    public int satFreq;
    public @Nullable SatelliteOrbit satOrbit;
    /** Problems found outside the rocket itself, such as a ceiling too low to build it under. */
    public final List<Component> extraIssues = new ArrayList<>();

    public RocketStruct() {}

    public RocketStruct(ItemStack capsule) {
        this.capsule = RocketPart.of(capsule);
    }

    private RocketStruct(@Nullable RocketPart capsule, List<RocketStage> stages, int satFreq) {
        this.capsule = capsule;
        this.stages.addAll(stages);
        this.satFreq = satFreq;
    }

    /** Adds a stage below the ones added before; empty slots leave that part out. */
    public void addStage(ItemStack fuselage, ItemStack fins, ItemStack thruster) {
        // Each stage is added at index 0, so feeding top, middle, bottom leaves the list as
        // bottom, middle, top. Counts are the stack sizes, 0 for an empty slot.
        stages.addFirst(new RocketStage(RocketPart.of(fuselage), RocketPart.of(fins), RocketPart.of(thruster),
                fuselage.isEmpty() ? 0 : fuselage.getCount(), thruster.isEmpty() ? 0 : thruster.getCount()));
    }

    public void addIssue(Component issue) {
        extraIssues.add(issue);
    }

    public RocketStruct copy() {
        // The lists are new, but the parts and stage records are shared with the original.
        RocketStruct copy = new RocketStruct(capsule, stages, satFreq);
        copy.satOrbit = satOrbit;
        copy.extraIssues.addAll(extraIssues);
        return copy;
    }

    public boolean validate() {
        // Any problem found outside the rocket fails it before the rocket itself is checked.
        if (!extraIssues.isEmpty()) return false;
        List<Component> issues = new ArrayList<>();
        structureIssues(issues);
        for (int i = 0; i < stages.size(); i++) stageIssues(i, issues);
        return issues.isEmpty();
    }

    private void structureIssues(List<Component> out) {
        if (capsule == null || capsule.type != PartType.WARHEAD || !capsule.isPayload()) out.add(issue("noCapsule"));
        if (stages.isEmpty()) out.add(issue("noStages"));
        if (stages.size() > MAX_STAGES) out.add(issue("tooManyStages"));
    }

    private void stageIssues(int index, List<Component> out) {
        RocketStage stage = stages.get(index);
        // This stops at the first missing part, because every check below reads both the fuselage
        // and the thruster.
        if (stage.fuselage == null || stage.fuselage.type != PartType.FUSELAGE) {
            out.add(issue("noFuselage"));
            return;
        }
        if (stage.thruster == null || stage.thruster.type != PartType.THRUSTER) {
            out.add(issue("noThruster"));
            return;
        }
        // Fins are optional, but when present they must be fins sized to the fuselage's bottom.
        if (stage.fins != null && (stage.fins.type != PartType.FINS || stage.fins.top != stage.fuselage.bottom)) out.add(issue("badFins"));
        if (stage.thruster.top != stage.fuselage.bottom) out.add(issue("thrusterSize"));
        if (stage.fuselage.fuel != MissileKindsSpace.ANY && stage.fuselage.fuel != stage.thruster.fuel) out.add(issue("fuelMismatch"));
        // 6 fuselages on 3 thrusters stack 2 per column. 5 on 3 fails, and so does a count of 0,
        // whose stack is 0.
        if (stage.fuselageCount % stage.getCluster() != 0 || stage.getStack() < 1) out.add(issue("cluster"));
        // a stage sits on the fuselage below it; the top one carries the capsule
        RocketPart above = index + 1 < stages.size() ? stages.get(index + 1).fuselage : capsule;
        if (above != null && above.bottom != stage.fuselage.top) out.add(issue("stackSize"));
    }

    private static Component issue(String key) {
        return Component.translatable("desc.gui.rocket." + key).withStyle(ChatFormatting.RED);
    }

    /**
     * What keeps the stage from flying the leg between the two targets, with its figures: the
     * rocket's own faults first, then the stage's delta-v against what the leg takes. Targets may
     * be null while their drive is missing.
     */
    public List<Component> findIssues(int stage, @Nullable CelestialBody from, @Nullable CelestialBody to, boolean fromOrbit, boolean toOrbit) {
        // Outside problems come first in the list; any rocket or stage fault returns before the
        // figures are added.
        List<Component> out = new ArrayList<>(extraIssues);
        structureIssues(out);
        // A stage out of range gets only the rocket-wide faults.
        if (stage < 0 || stage >= stages.size()) return out;
        stageIssues(stage, out);
        if (!out.isEmpty()) return out;

        double dv = getDeltaV(stage);
        out.add(Component.translatable("desc.gui.rocket.stageMass", getMass(stage)));
        out.add(Component.translatable("desc.gui.rocket.deltaV", Math.round(dv)));
        // Mass and delta-v are shown even without targets; a yellow notice stands in for the
        // required delta-v.
        if (from == null || to == null) {
            out.add(Component.translatable("desc.gui.rocket.noTarget").withStyle(ChatFormatting.YELLOW));
            return out;
        }
        if (!toOrbit && !to.canLand) out.add(issue("cannotLand"));
        if (!fromOrbit && getLiftRatio(stage, from) < 1) out.add(issue("lowThrust"));
        double needed = getRequiredDeltaV(from, to, fromOrbit, toOrbit);
        out.add(Component.translatable("desc.gui.rocket.requiredDeltaV", Math.round(needed))
                .withStyle(dv >= needed ? ChatFormatting.GREEN : ChatFormatting.RED));
        return out;
    }

    // ---- dimensions ----

    public double getHeight() {
        double height = capsule != null ? capsule.height : 0;
        for (int i = 0; i < stages.size(); i++) height += stageHeight(i);
        return height;
    }

    /** The height of one stage; the top stage counts its capsule. */
    public double getHeight(int stage) {
        // An out-of-range stage gives the whole rocket's height.
        if (stage < 0 || stage >= stages.size()) return getHeight();
        double height = stageHeight(stage);
        if (stage == stages.size() - 1 && capsule != null) height += capsule.height;
        return height;
    }

    /** How far up the rocket the stage begins. */
    public double getOffset(int stage) {
        double offset = 0;
        // A stage past the top gives the height of all stages, without the capsule.
        for (int i = 0; i < Math.min(stage, stages.size()); i++) offset += stageHeight(i);
        return offset;
    }

    private double stageHeight(int index) {
        RocketStage stage = stages.get(index);
        double height = stage.thruster != null ? stage.thruster.height : 0;
        // Columns stand side by side, so height grows with the stack, not the count: 6 fuselages
        // of height 2 in 3 columns add 4.
        if (stage.fuselage != null) height += stage.fuselage.height * stage.getStack();
        return height;
    }

    // ---- mass and flight ----

    /** Everything on the pad, fuel included, in kilograms. */
    public int getLaunchMass() {
        return getMass(0);
    }

    /** The stage fuelled with all above it, in kilograms. */
    public int getMass(int stage) {
        int mass = capsule != null ? capsule.mass : 0;
        // Mass counts this stage and everything above it; a negative stage counts from 0.
        for (int i = Math.max(stage, 0); i < stages.size(); i++) mass += stages.get(i).getDryMass() + stages.get(i).getPropellant();
        return mass;
    }

    /** The stage's change of speed in m/s, carrying the stages above it. */
    public double getDeltaV(int stage) {
        if (stage < 0 || stage >= stages.size()) return 0;
        RocketStage s = stages.get(stage);
        if (s.thruster == null || s.fuselage == null) return 0;
        double full = getMass(stage);
        // Only this stage's propellant burns off; the stages above stay in the empty mass as
        // payload. Full 10000 kg with 6000 of propellant gives ln(2.5) ≈ 0.92 times isp times g.
        double empty = full - s.getPropellant();
        // With no mass left after the burn, the logarithm has no value, so the stage gives 0.
        return empty <= 0 ? 0 : s.thruster.isp * AstronomyUtil.STANDARD_GRAVITY * Math.log(full / empty);
    }

    public double getDeltaV() {
        double dv = 0;
        for (int i = 0; i < stages.size(); i++) dv += getDeltaV(i);
        return dv;
    }

    /** Thrust against weight at the surface of the body; above 1 the stage lifts off. */
    public double getLiftRatio(int stage, CelestialBody body) {
        if (stage < 0 || stage >= stages.size() || stages.get(stage).thruster == null) return 0;
        double weight = getMass(stage) * body.getSurfaceGravity();
        // One thruster's thrust times the number of columns, against the weight of this stage and
        // all above.
        return weight <= 0 ? 0 : (double) stages.get(stage).thruster.thrust * stages.get(stage).getCluster() / weight;
    }

    /** Whether the whole rocket flies from one target to the other. */
    public boolean canReach(CelestialBody from, CelestialBody to, boolean fromOrbit, boolean toOrbit) {
        if (!toOrbit && !to.canLand) return false;
        // Only the bottom stage must lift off; the leg is then weighed against the sum of all
        // stages.
        if (!fromOrbit && getLiftRatio(0, from) < 1) return false;
        return getDeltaV() >= getRequiredDeltaV(from, to, fromOrbit, toOrbit);
    }

    /** The millibuckets of each fluid the stages burn, propellant split evenly with an oxidizer. */
    public Map<Fluid, Integer> getFillRequirement() {
        Map<Fluid, Integer> fill = new LinkedHashMap<>();
        for (RocketStage stage : stages) {
            if (stage.thruster == null || stage.fuselage == null) continue;
            Fluid fuel = stage.thruster.getFuel();
            Fluid oxidizer = stage.thruster.getOxidizer();
            // NONE marks a solid-fuel thruster, which getSolidRequirement counts instead.
            if (fuel == null || fuel == NTMFluids.NONE) continue;
            int propellant = stage.getPropellant();
            // 1000 mB with an oxidizer splits 500 and 500; an odd total loses 1 mB to integer
            // division.
            int share = oxidizer != null ? propellant / 2 : propellant;
            // Stages burning the same fluid add up; the map keeps the order fluids first appear,
            // bottom up.
            fill.merge(fuel, share, Integer::sum);
            if (oxidizer != null) fill.merge(oxidizer, share, Integer::sum);
        }
        return fill;
    }

    /** Solid fuel the solid stages burn, in tank units. */
    public int getSolidRequirement() {
        int solid = 0;
        for (RocketStage stage : stages)
            if (stage.thruster != null && stage.fuselage != null && stage.thruster.getFuel() == NTMFluids.NONE) solid += stage.getPropellant();
        return solid;
    }

    // ---- the solar system's distances in m/s ----

    /** What a flight between the two targets takes: leaving the ground, the transfer, landing. */
    public static double getRequiredDeltaV(CelestialBody from, CelestialBody to, boolean fromOrbit, boolean toOrbit) {
        double dv = transfer(from, to);
        // Leaving the ground costs low-orbit speed plus 1000 m/s per atmosphere of pressure,
        // counted up to 2 atm.
        if (!fromOrbit) dv += orbitSpeed(from) + 1000 * Math.min(pressure(from), 2);
        // air brakes the landing: a full atmosphere takes off four fifths
        if (!toOrbit) dv += orbitSpeed(to) * (1 - 0.8 * Math.min(pressure(to), 1));
        return dv;
    }

    private static double transfer(CelestialBody from, CelestialBody to) {
        // Between targets on the same body there is no transfer; leaving and landing are added by
        // the caller.
        if (from == to) return 0;
        CelestialBody common = from;
        while (common != null && !isAncestor(common, to)) common = common.parent;
        if (common == null) return Double.POSITIVE_INFINITY;
        // escape the bodies below the common parent on the way out, and be captured on the way in
        double dv = 0;
        CelestialBody a = from, b = to;
        // Each body climbed out of costs (√2 − 1) times its low-orbit speed, the step from
        // circular to escape speed. The loops stop at the common parent's direct child.
        for (; a != common && a.parent != common; a = a.parent) dv += orbitSpeed(a) * (Math.sqrt(2) - 1);
        for (; b != common && b.parent != common; b = b.parent) dv += orbitSpeed(b) * (Math.sqrt(2) - 1);
        // That direct child is escaped too, unless the path already began at the common parent.
        if (a != common) dv += orbitSpeed(a) * (Math.sqrt(2) - 1);
        if (b != common) dv += orbitSpeed(b) * (Math.sqrt(2) - 1);
        double mu = AstronomyUtil.GRAVITATIONAL_CONSTANT * common.massKg;
        // Starting from the common parent itself, the transfer begins at its low orbit; otherwise
        // it begins at the child's orbital radius in metres.
        double r1 = a == common ? lowOrbit(common) : a.semiMajorAxisKm * 1000.0;
        double r2 = b == common ? lowOrbit(common) : b.semiMajorAxisKm * 1000.0;
        // a Hohmann transfer between the two orbits about the common parent
        double burn1 = Math.sqrt(mu / r1) * (Math.sqrt(2 * r2 / (r1 + r2)) - 1);
        double burn2 = Math.sqrt(mu / r2) * (1 - Math.sqrt(2 * r1 / (r1 + r2)));
        return dv + Math.abs(burn1) + Math.abs(burn2);
    }

    private static boolean isAncestor(CelestialBody ancestor, CelestialBody body) {
        for (CelestialBody b = body; b != null; b = b.parent) if (b == ancestor) return true;
        return false;
    }

    private static double lowOrbit(CelestialBody body) {
        // Low orbit sits at 1.1 body radii, and kilometres become metres here: 1000 × 1.1.
        return body.radiusKm * 1100.0;
    }

    private static double orbitSpeed(CelestialBody body) {
        // Circular orbit speed, sqrt(GM / r), at low orbit.
        return Math.sqrt(AstronomyUtil.GRAVITATIONAL_CONSTANT * body.massKg / lowOrbit(body));
    }

    private static double pressure(CelestialBody body) {
        CBT_Atmosphere atmosphere = body.getTrait(CBT_Atmosphere.class);
        return atmosphere == null ? 0 : atmosphere.getPressure();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RocketStruct r && r.capsule == capsule && r.satFreq == satFreq && r.stages.equals(stages)
                && Objects.equals(r.satOrbit, satOrbit) && r.extraIssues.size() == extraIssues.size();
    }

    @Override
    public int hashCode() {
        return Objects.hash(capsule, stages, satFreq);
    }

    /**
     * One stage: fuselages stacked on thrusters, the thrusters side by side in a cluster of as many
     * columns, each column carrying an equal share of the fuselages.
     */
    public record RocketStage(@Nullable RocketPart fuselage, @Nullable RocketPart fins, @Nullable RocketPart thruster,
                              int fuselageCount, int thrusterCount) {

        public static final Codec<RocketStage> CODEC = RecordCodecBuilder.create(i -> i.group(
                RocketPart.CODEC.optionalFieldOf("fuselage").forGetter(s -> Optional.ofNullable(s.fuselage)),
                RocketPart.CODEC.optionalFieldOf("fins").forGetter(s -> Optional.ofNullable(s.fins)),
                RocketPart.CODEC.optionalFieldOf("thruster").forGetter(s -> Optional.ofNullable(s.thruster)),
                Codec.INT.optionalFieldOf("fuselages", 0).forGetter(RocketStage::fuselageCount),
                Codec.INT.optionalFieldOf("thrusters", 0).forGetter(RocketStage::thrusterCount)
        ).apply(i, (f, n, t, fc, tc) -> new RocketStage(f.orElse(null), n.orElse(null), t.orElse(null), fc, tc)));

        public static final StreamCodec<RegistryFriendlyByteBuf, RocketStage> STREAM_CODEC = StreamCodec.of((buf, s) -> {
            OPTIONAL_PART.encode(buf, s.fuselage);
            OPTIONAL_PART.encode(buf, s.fins);
            OPTIONAL_PART.encode(buf, s.thruster);
            buf.writeByte(s.fuselageCount);
            buf.writeByte(s.thrusterCount);
        }, buf -> new RocketStage(OPTIONAL_PART.decode(buf), OPTIONAL_PART.decode(buf), OPTIONAL_PART.decode(buf), buf.readByte(), buf.readByte()));

        /** Columns side by side, one per thruster. */
        public int getCluster() {
            // Without thrusters the stage still counts as one column, so getStack never divides by
            // zero.
            return Math.max(thrusterCount, 1);
        }

        /** Fuselages stacked in each column. */
        public int getStack() {
            // Integer division: 7 fuselages on 3 columns stack 2, and the cluster check rejects
            // the remainder.
            return fuselageCount / getCluster();
        }

        public int getDryMass() {
            // Fins are counted once, whatever the stage's size.
            int mass = fins != null ? fins.mass : 0;
            if (fuselage != null) mass += fuselage.mass * fuselageCount;
            if (thruster != null) mass += thruster.mass * thrusterCount;
            return mass;
        }

        public int getPropellant() {
            // Each fuselage holds its tank in mB, which is also its propellant mass in kg.
            return fuselage != null ? fuselage.tank * fuselageCount : 0;
        }
    }
}
