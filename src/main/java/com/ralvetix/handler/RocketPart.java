/*
 * Maps registered items to fixed rocket-part statistics used for rocket assembly. The map is built
 * lazily on the first lookup. It scans every missile-part item that has a mesh, fills in thrust,
 * specific impulse and mass from hard-coded tables, and then adds satellite and other payload
 * items as size-20 warheads. Lookups, the data codec and the network codec all go through the same
 * memoized map, so it is built once, from whatever the item registry holds at that first call.
 * Fuel, oxidizer and radius helpers turn the stored enums into fluids and sizes.
 */
package com.ralvetix.handler;

import com.google.common.base.Suppliers;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.items.ModItems;
import com.hbm.items.weapon.ItemCustomMissilePart;
import com.hbm.items.weapon.ItemCustomMissilePart.FuelType;
import com.hbm.items.weapon.ItemCustomMissilePart.PartSize;
import com.hbm.items.weapon.ItemCustomMissilePart.PartType;
import com.hbm.items.weapon.ItemCustomMissilePart.WarheadType;
import com.hbm.registration.RegistryHandle;
import com.hbm.saveddata.satellites.SatelliteType;
import com.ralvetix.inventory.fluid.FluidsSpace;
import com.ralvetix.items.SkyItemsSpace;
import com.ralvetix.items.WarItemsSpace;
import com.ralvetix.items.weapon.MissileKindsSpace;
import com.ralvetix.items.weapon.MissilePartsSpace;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

public final class RocketPart {

    /**
     * Decodes an item by its registry name and then looks it up as a part; an item that is not a
     * part gives an error result rather than an exception. Encoding writes only the item.
     */
    public static final Codec<RocketPart> CODEC = BuiltInRegistries.ITEM.byNameCodec()
			.comapFlatMap(i -> {
				RocketPart part = RocketPart.of(i);
				return part != null ? DataResult.success(part) : DataResult.error(() -> BuiltInRegistries.ITEM.getKey(i) + " is no rocket part");
			}, s -> s.item);

    /**
     * Unlike CODEC, decoding goes through require, so a received item that is not a part throws
     * IllegalArgumentException.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RocketPart> STREAM_CODEC = ByteBufCodecs.registry(Registries.ITEM)
			.map(RocketPart::require, s -> s.item);

    /**
     * Memoized so the registry scan in build runs only on the first lookup and its result is
     * reused afterwards.
     */
    private static final Supplier<Map<Item, RocketPart>> PARTS = Suppliers.memoize(RocketPart::build);

    public final Item item;
    public final PartType type;
    /**
     * Widened from the item's float height through its decimal string (see build).
     */
    public final double height;
    /**
     * Comes from the thruster table for thrusters and from the override table or a default for
     * fuselages and warheads; every other part type gets 0.
     */
    public final int mass;
    public final PartSize top;
    public final PartSize bottom;

    public final @Nullable WarheadType warhead;
    public final @Nullable FuelType fuel;

    /**
     * Fuel amount truncated to an int.
     */
    public final int tank;

    /**
     * Thrust and isp stay 0 for every part without a thruster table entry, payloads included.
     */
    public final int thrust;
    public final int isp;

    private RocketPart(Item item, PartType type, double height, int mass, PartSize top, PartSize bottom, @Nullable WarheadType warhead, @Nullable FuelType fuel, int tank, int thrust, int isp) {
        this.item = item;
        this.type = type;
        this.height = height;
        this.mass = mass;
        this.top = top;
        this.bottom = bottom;
        this.warhead = warhead;
        this.fuel = fuel;
        this.tank = tank;
        this.thrust = thrust;
        this.isp = isp;
    }

    public static @Nullable RocketPart of(Item item) {
        return PARTS.get().get(item);
    }

    public static @Nullable RocketPart of(ItemStack stack) {
        // An empty stack yields null whatever item it holds.
        return stack.isEmpty() ? null : of(stack.getItem());
    }

    private static RocketPart require(Item item) {
        RocketPart part = of(item);
        if (part == null) throw new IllegalArgumentException(BuiltInRegistries.ITEM.getKey(item) + " is no rocket part");
        return part;
    }

    /**
     * True for every entry added by payload in build, since each one uses the SATELLITE warhead
     * type.
     */
    public boolean isPayload() {
        return warhead == MissileKindsSpace.APOLLO || warhead == MissileKindsSpace.SATELLITE;
    }

    /**
     * Solid fuel maps to NTMFluids.NONE rather than null, so null here means the part has no fuel
     * type or one not listed. Kerosene and kerolox both burn kerosene.
     */
    public @Nullable Fluid getFuel() {
        if (this.fuel == FuelType.KEROSENE || this.fuel == MissileKindsSpace.KEROLOX) return NTMFluids.KEROSENE;
        if (this.fuel == MissileKindsSpace.METHALOX) return NTMFluids.GAS;
        if (this.fuel == FuelType.HYDROGEN) return NTMFluids.HYDROGEN;
        if (this.fuel == FuelType.XENON) return NTMFluids.XENON;
        if (this.fuel == FuelType.BALEFIRE) return NTMFluids.BALEFIRE_FUEL;
        if (this.fuel == MissileKindsSpace.HYDRAZINE) return FluidsSpace.hydrazine();
        if (this.fuel == FuelType.SOLID) return NTMFluids.NONE;
        return null;
    }

    /**
     * Null for solid, xenon and hydrazine parts and for parts with no fuel, meaning no oxidizer
     * tank is needed.
     */
    public @Nullable Fluid getOxidizer() {
        if (this.fuel == MissileKindsSpace.KEROLOX || this.fuel == FuelType.HYDROGEN || this.fuel == MissileKindsSpace.METHALOX) return NTMFluids.OXYGEN;
        if (this.fuel == FuelType.KEROSENE || this.fuel == FuelType.BALEFIRE) return NTMFluids.PEROXIDE;
        return null;
    }

	/**
	 * The size's number divided by ten, so SIZE_25 gives 2.5. NONE and any size not listed give
	 * 0.0.
	 */
	public static double radius(PartSize size) {
		if (size == PartSize.SIZE_10) return 1;
		if (size == PartSize.SIZE_15) return 1.5;
		if (size == PartSize.SIZE_20) return 2;
		if (size == MissileKindsSpace.SIZE_25) return 2.5;
        if (size == MissileKindsSpace.SIZE_30) return 3;
		return 0.0;
	}

    private static Map<Item, RocketPart> build() {
        // Argument order is thrust, mass, isp. For example, the 10 kerosene thruster gets thrust
        // 16000, mass 180 and isp 308.
        IdentityHashMap<Item, Stats> thrusters = new IdentityHashMap<>();
        thrust(thrusters, ModItems.MP_THRUSTER_10_KEROSENE, 16000, 180, 308);
        thrust(thrusters, ModItems.MP_THRUSTER_10_SOLID, 60000, 400, 195);
        thrust(thrusters, ModItems.MP_THRUSTER_10_XENON, 2000, 200, 4200);
        thrust(thrusters, ModItems.MP_THRUSTER_15_KEROSENE, 120000, 900, 308);
        thrust(thrusters, ModItems.MP_THRUSTER_15_KEROSENE_DUAL, 200000, 1600, 308);
        thrust(thrusters, ModItems.MP_THRUSTER_15_KEROSENE_TRIPLE, 280000, 2200, 308);
        thrust(thrusters, ModItems.MP_THRUSTER_15_SOLID, 220000, 1000, 195);
        thrust(thrusters, ModItems.MP_THRUSTER_15_SOLID_HEXDECUPLE, 260000, 1200, 195);
        thrust(thrusters, ModItems.MP_THRUSTER_15_HYDROGEN, 100000, 800, 380);
        thrust(thrusters, ModItems.MP_THRUSTER_15_HYDROGEN_DUAL, 200000, 1400, 380);
        thrust(thrusters, ModItems.MP_THRUSTER_15_BALEFIRE_SHORT, 800000, 1600, 666);
        thrust(thrusters, ModItems.MP_THRUSTER_15_BALEFIRE, 1000000, 2000, 666);
        thrust(thrusters, ModItems.MP_THRUSTER_15_BALEFIRE_LARGE, 1200000, 2400, 666);
        thrust(thrusters, ModItems.MP_THRUSTER_15_BALEFIRE_LARGE_RAD, 1200000, 2400, 666);
        thrust(thrusters, ModItems.MP_THRUSTER_20_KEROSENE, 1536000, 2400, 308);
        thrust(thrusters, ModItems.MP_THRUSTER_20_KEROSENE_DUAL, 1934000, 3200, 308);
        thrust(thrusters, ModItems.MP_THRUSTER_20_KEROSENE_TRIPLE, 2542000, 4400, 308);
        thrust(thrusters, MissilePartsSpace.MP_THRUSTER_20_METHALOX, 890000, 2400, 320);
        thrust(thrusters, MissilePartsSpace.MP_THRUSTER_20_METHALOX_DUAL, 1184000, 3200, 320);
        thrust(thrusters, MissilePartsSpace.MP_THRUSTER_20_METHALOX_TRIPLE, 1456000, 4400, 320);
        thrust(thrusters, MissilePartsSpace.MP_THRUSTER_20_HYDROGEN, 480000, 2600, 380);
        thrust(thrusters, MissilePartsSpace.MP_THRUSTER_20_HYDROGEN_DUAL, 640000, 3400, 380);
        thrust(thrusters, MissilePartsSpace.MP_THRUSTER_20_HYDROGEN_TRIPLE, 938000, 4500, 380);
        thrust(thrusters, ModItems.MP_THRUSTER_20_SOLID, 1400000, 2400, 195);
        thrust(thrusters, ModItems.MP_THRUSTER_20_SOLID_MULTI, 1830000, 3200, 195);
        thrust(thrusters, ModItems.MP_THRUSTER_20_SOLID_MULTIER, 2320000, 4000, 195);
        thrust(thrusters, MissilePartsSpace.MP_THRUSTER_20_HYDRAZINE, 600000, 1200, 220);
        thrust(thrusters, MissilePartsSpace.MP_THRUSTER_10_HYDRAZINE, 14000, 120, 220);

        // Mass overrides for the listed fuselages and warheads; any fuselage not listed defaults
        // to 1000.
        IdentityHashMap<Item, Integer> masses = new IdentityHashMap<>();
        masses.put(MissilePartsSpace.RP_FUSELAGE_20_12.get(), 4000);
        masses.put(MissilePartsSpace.RP_FUSELAGE_20_6.get(), 2100);
        masses.put(MissilePartsSpace.RP_FUSELAGE_20_3.get(), 1200);
        masses.put(MissilePartsSpace.RP_FUSELAGE_20_1.get(), 500);

        masses.put(MissilePartsSpace.RP_CAPSULE_20.get(), 8000);
        masses.put(MissilePartsSpace.RP_STATION_CORE_20.get(), 64000);
        masses.put(MissilePartsSpace.RP_POD_20.get(), 4000);

        Map<Item, RocketPart> parts = new IdentityHashMap<>();
        for (Item item : BuiltInRegistries.ITEM) {
            // Parts without a mesh are left out of the map entirely, so of returns null for them.
            if (!(item instanceof ItemCustomMissilePart part) || part.mesh == null) continue;

            // go through the decimal string so the float height widens without binary artifacts
            double height = Double.parseDouble(Float.toString(part.height));
            Stats stats = thrusters.get(item);
            // Every meshed thruster must have a table entry, or the whole build fails and no
            // lookup succeeds.
            if (part.type == PartType.THRUSTER && stats == null) {
                throw new IllegalStateException(BuiltInRegistries.ITEM.getKey(item) + " states no rocket thrust");
            }
            int mass = switch (part.type) {
                // stats is non-null here because of the check above.
                case THRUSTER -> stats.mass;
                case FUSELAGE -> masses.getOrDefault(item, 1000);
                // Without an override, attributes[2] is scaled by 1000 and rounded, so 1.5 gives
                // 1500.
                case WARHEAD -> masses.getOrDefault(item, Math.round((float) part.attributes[2] * 1000));
                default -> 0;
            };

            // The warhead and fuel types may be null for parts that lack them.
            parts.put(item, new RocketPart(item, part.type, height, mass, part.top, part.bottom, part.warheadType(), part.fuelType(), (int) part.fuelAmount(), stats == null ? 0 : stats.thrust, stats == null ? 0 : stats.isp));
        }
        // These calls run after the scan, so they replace any scanned entry for the same item.
        payload(parts, SatelliteType.MAPPER, 16000);
        payload(parts, SatelliteType.SCANNER, 16000);
        payload(parts, SatelliteType.RADAR, 16000);
        payload(parts, SatelliteType.DEATH_RAY, 48000);
        payload(parts, SatelliteType.RELAY, 20000);
        payload(parts, SatelliteType.RESONATOR, 20000);
        payload(parts, SatelliteType.MINER, 64000);
        payload(parts, SatelliteType.LUNAR_MINER, 64000);
        payload(parts, SatelliteType.HORIZONS, 128000);
		payload(parts, SatelliteType.PRECISION_LASER, 42000);
		payload(parts, SatelliteType.DETECTOR, 24000);
        payload(parts, SatelliteType.RAY_SCAN, 34000);
        payload(parts, SatelliteType.SCIENCE, 16000);
        payload(parts, ModItems.SATELLITE_SCIENCE_ASSEMBLER.get(), 16000);
        payload(parts, ModItems.SATELLITE_SCIENCE_SENSOR.get(), 16000);
        payload(parts, WarItemsSpace.WAR, 128000);
        payload(parts, SkyItemsSpace.DYSON_RELAY, 32000);
        // Returns an immutable copy, so callers cannot alter the shared table.
        return Map.copyOf(parts);
    }

    /**
     * Resolves the handle at build time, so the item must already be registered.
     */
    private static void thrust(Map<Item, Stats> thrusters, RegistryHandle<? extends Item> handle, int thrust, int mass, int isp) {
        thrusters.put(handle.get(), new Stats(thrust, mass, isp));
    }

    private static void payload(Map<Item, RocketPart> parts, SatelliteType type, int mass) {
        payload(parts, type.item(), mass);
    }

     /**
      * Every payload gets the same geometry: height 7, no top size, a SIZE_20 bottom, no fuel and
      * no thrust. Only the mass varies.
      */
     private static void payload(Map<Item, RocketPart> parts, Item item, int mass) {
        parts.put(item, new RocketPart(item, PartType.WARHEAD, 7, mass, PartSize.NONE, PartSize.SIZE_20, MissileKindsSpace.SATELLITE, null, 0, 0, 0));
    }

    /**
     * Holds the thruster table values until the parts are built.
     */
    private record Stats(int thrust, int mass, int isp) { }
}
