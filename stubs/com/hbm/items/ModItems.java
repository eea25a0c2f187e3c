// Stand-in for the base mod's com.hbm.items.ModItems: only what ralvetix calls.
package com.hbm.items;

import com.hbm.interfaces.IToolable;
import com.hbm.inventory.material.MaterialShapes;
import com.hbm.inventory.material.NTMMaterial;
import com.hbm.items.armor.ArmorSuitEffects;
import com.hbm.items.armor.ModArmorItem;
import com.hbm.items.food.ItemFlask;
import com.hbm.items.machine.DepletedRTGMaterial;
import com.hbm.items.machine.FluidIdentifierItem;
import com.hbm.items.machine.ItemCassette;
import com.hbm.items.machine.ItemFluidContainerInfinite;
import com.hbm.items.machine.ItemRBMKPellet;
import com.hbm.items.machine.ItemRBMKRod;
import com.hbm.items.machine.ItemRTGPelletDepleted;
import com.hbm.items.machine.ItemSatelliteChip;
import com.hbm.items.machine.ItemWatzPellet;
import com.hbm.items.special.Autogen;
import com.hbm.items.special.ItemBedrockOreNew;
import com.hbm.items.special.ItemSatellite;
import com.hbm.items.special.ItemWasteShort;
import com.hbm.items.tool.ItemOilDetector;
import com.hbm.items.tool.ItemTooling;
import com.hbm.items.weapon.ItemCustomMissilePart;
import com.hbm.items.weapon.ItemCustomMissilePart.FuelType;
import com.hbm.items.weapon.ItemCustomMissilePart.PartSize;
import com.hbm.registration.ItemFamily;
import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.Reg;

import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;

public final class ModItems {
    private static final Reg.Namespace REG = Reg.in("hbm");

    public static final Reg.Handle<Item> BATTERY_CREATIVE = item("battery_creative");
    public static final Reg.Handle<Item> BIO_WAFER = item("bio_wafer");
    public static final Reg.Handle<Item> BOBMAZON_HIDDEN = item("bobmazon_hidden");
    public static final Reg.Handle<Item> CHEESE = item("cheese");
    public static final Reg.Handle<Item> COFFEE = item("coffee");
    public static final Reg.Handle<Item> CRUCIBLE = item("crucible");
    public static final Reg.Handle<Item> POWDER_SAWDUST = item("powder_sawdust");
    public static final Reg.Handle<Item> DUST = item("dust");
    public static final Reg.Handle<Item> EGG_BALEFIRE = item("egg_balefire");
    public static final Reg.Handle<Item> EGG_BALEFIRE_SHARD = item("egg_balefire_shard");
    public static final Reg.Handle<Item> FOODITEM = item("fooditem");
    public static final Reg.Handle<Item> PANCAKE = item("pancake");
    public static final Reg.Handle<Item> PUDDING = item("pudding");
    public static final Reg.Handle<Item> PARTICLE_AMAT = item("particle_amat");
    public static final Reg.Handle<Item> PARTICLE_LEAD = item("particle_lead");
    public static final Reg.Handle<Item> PELLET_ANTIMATTER = item("pellet_antimatter");
    public static final Reg.Handle<Item> PELLET_CHARGED = item("pellet_charged");
    public static final Reg.Handle<Item> POWDER_FERTILIZER = item("powder_fertilizer");
    public static final Reg.Handle<Item> ROCKET_FUEL = item("rocket_fuel");
    public static final Reg.Handle<Item> SCHRABIDIUM_SWORD = item("schrabidium_sword");
    public static final Reg.Handle<Item> BEDROCK_ORE_BASE = item("bedrock_ore_base");
    public static final Reg.Handle<Item> SATELLITE_SCIENCE_ASSEMBLER = item("satellite_science_assembler");
    public static final Reg.Handle<Item> SATELLITE_SCIENCE_SENSOR = item("satellite_science_sensor");
    public static final Reg.Handle<Item> REACHER = item("reacher");
    public static final Reg.Handle<FluidIdentifierItem> FLUID_IDENTIFIER_MULTI = item("fluid_identifier_multi", FluidIdentifierItem::new);
    public static final Reg.Handle<ItemSatellite> SATELLITE_DEATH_RAY = sat("satellite_death_ray");
    public static final Reg.Handle<ItemSatellite> SATELLITE_DETECTOR = sat("satellite_detector");
    public static final Reg.Handle<ItemSatellite> SATELLITE_MINER_ASTRO = sat("satellite_miner_astro");
    public static final Reg.Handle<ItemSatellite> SATELLITE_MINER_LUNAR = sat("satellite_miner_lunar");
    public static final Reg.Handle<ItemSatellite> SATELLITE_PRECISION_LASER = sat("satellite_precision_laser");
    public static final Reg.Handle<ItemSatellite> SATELLITE_RADAR = sat("satellite_radar");
    public static final Reg.Handle<ItemSatellite> SATELLITE_RAY_SCAN = sat("satellite_ray_scan");
    public static final Reg.Handle<ItemSatellite> SATELLITE_RELAY = sat("satellite_relay");
    public static final Reg.Handle<ItemSatellite> SATELLITE_SCIENCE = sat("satellite_science");
    public static final Reg.Handle<ItemSatellite> SATELLITE_SCANNER = sat("satellite_scanner");
    public static final Reg.Handle<ItemSatellite> SATELLITE_SPY = sat("satellite_spy");
    public static final Reg.Handle<ItemSatellite> SATELLITE_XENIUM_RESONATOR = sat("satellite_xenium_resonator");
    public static final Reg.Handle<ItemSatelliteChip> SAT_CHIP = chip("sat_chip");
    public static final Reg.Handle<ItemSatellite> SAT_GERALD = sat("sat_gerald");
    public static final Reg.Handle<ItemSatelliteChip> SAT_LASER = chip("sat_laser");
    public static final Reg.Handle<ItemSatelliteChip> SAT_LUNAR_MINER = chip("sat_lunar_miner");
    public static final Reg.Handle<ItemSatelliteChip> SAT_MAPPER = chip("sat_mapper");
    public static final Reg.Handle<ItemSatelliteChip> SAT_MINER = chip("sat_miner");
    public static final Reg.Handle<ItemSatelliteChip> SAT_RADAR = chip("sat_radar");
    public static final Reg.Handle<ItemSatelliteChip> SAT_RESONATOR = chip("sat_resonator");
    public static final Reg.Handle<ItemSatelliteChip> SAT_SCANNER = chip("sat_scanner");
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_10_KEROSENE = thruster("mp_thruster_10_kerosene");
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_10_SOLID = thruster("mp_thruster_10_solid");
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_10_XENON = thruster("mp_thruster_10_xenon");
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_15_KEROSENE = thruster("mp_thruster_15_kerosene");
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_15_KEROSENE_DUAL = thruster("mp_thruster_15_kerosene_dual");
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_15_KEROSENE_TRIPLE = thruster("mp_thruster_15_kerosene_triple");
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_15_SOLID = thruster("mp_thruster_15_solid");
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_15_SOLID_HEXDECUPLE = thruster("mp_thruster_15_solid_hexdecuple");
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_15_HYDROGEN = thruster("mp_thruster_15_hydrogen");
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_15_HYDROGEN_DUAL = thruster("mp_thruster_15_hydrogen_dual");
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_15_BALEFIRE_SHORT = thruster("mp_thruster_15_balefire_short");
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_15_BALEFIRE = thruster("mp_thruster_15_balefire");
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_15_BALEFIRE_LARGE = thruster("mp_thruster_15_balefire_large");
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_15_BALEFIRE_LARGE_RAD = thruster("mp_thruster_15_balefire_large_rad");
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_20_KEROSENE = thruster("mp_thruster_20_kerosene");
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_20_KEROSENE_DUAL = thruster("mp_thruster_20_kerosene_dual");
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_20_KEROSENE_TRIPLE = thruster("mp_thruster_20_kerosene_triple");
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_20_SOLID = thruster("mp_thruster_20_solid");
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_20_SOLID_MULTI = thruster("mp_thruster_20_solid_multi");
    public static final Reg.Handle<ItemCustomMissilePart> MP_THRUSTER_20_SOLID_MULTIER = thruster("mp_thruster_20_solid_multier");
    public static final Reg.Handle<ItemFluidContainerInfinite> INF_WATER = REG.item("inf_water", p -> new ItemFluidContainerInfinite(p, () -> Fluids.WATER, 50), Item.Properties::new);
    public static final Reg.Handle<ItemFluidContainerInfinite> INF_WATER_MK2 = REG.item("inf_water_mk2", p -> new ItemFluidContainerInfinite(p, () -> Fluids.WATER, 500), Item.Properties::new);
    public static final Reg.Handle<ItemBedrockOreNew> BEDROCK_ORE_NEW = item("bedrock_ore", ItemBedrockOreNew::new);

    // the tools and armor the player holds or wears for the mod's machines and armor mods
    public static final Reg.Handle<ItemTooling> SCREWDRIVER = item("screwdriver", p -> new ItemTooling(p, IToolable.ToolType.SCREWDRIVER));
    public static final Reg.Handle<ItemOilDetector> OIL_DETECTOR = item("oil_detector", ItemOilDetector::new);
    public static final Reg.Handle<ModArmorItem> STEEL_HELMET = REG.item("steel_helmet",
            p -> new ModArmorItem(p, ModArmorItem.Suit.NONE, ArmorSuitEffects.Jetpack.NONE), () -> new Item.Properties().stacksTo(1));
    public static final Reg.Handle<ModArmorItem> STEEL_PLATE = REG.item("steel_plate",
            p -> new ModArmorItem(p, ModArmorItem.Suit.NONE, ArmorSuitEffects.Jetpack.NONE), () -> new Item.Properties().stacksTo(1));

    public static final ItemFamily<ItemWasteShort.WasteClass, ItemWasteShort> NUCLEAR_WASTE_SHORT = waste("nuclear_waste_short");
    public static final ItemFamily<ItemWasteShort.WasteClass, ItemWasteShort> NUCLEAR_WASTE_SHORT_TINY = waste("nuclear_waste_short_tiny");
    public static final ItemFamily<ItemWasteShort.WasteClass, ItemWasteShort> NUCLEAR_WASTE_SHORT_DEPLETED = waste("nuclear_waste_short_depleted");
    public static final ItemFamily<ItemWasteShort.WasteClass, ItemWasteShort> NUCLEAR_WASTE_SHORT_DEPLETED_TINY = waste("nuclear_waste_short_depleted_tiny");
    public static final ItemFamily<String, Item> CHUNK_ORE = REG.family(new String[] {"rare"},
            t -> "chunk_ore_" + t, (p, t) -> new Item(p), Item.Properties::new);
    public static final ItemFamily<String, ItemExpensive> ITEM_EXPENSIVE = REG.family(new String[] {"circuit"},
            t -> "item_expensive_" + t, (p, t) -> new ItemExpensive(p), Item.Properties::new);
    public static final ItemFamily<ItemFlask.EnumInfusion, ItemFlask> FLASK_INFUSION = REG.family("flask_infusion", ItemFlask.EnumInfusion.class,
            (p, t) -> new ItemFlask(p, t), Item.Properties::new);
    public static final ItemFamily<ItemCassette.TrackType, ItemCassette> SIREN_TRACK = REG.family(ItemCassette.TrackType.values(),
            t -> "siren_track_" + t.name().toLowerCase(Locale.ROOT), (p, t) -> new ItemCassette(p), () -> new Item.Properties().stacksTo(1));
    public static final ItemFamily<ItemWatzPellet.EnumWatzType, ItemWatzPellet> WATZ_PELLET = REG.family("watz_pellet", ItemWatzPellet.EnumWatzType.class,
            (p, t) -> new ItemWatzPellet(p, false, t), Item.Properties::new);
    public static final ItemFamily<ItemWatzPellet.EnumWatzType, ItemWatzPellet> WATZ_PELLET_DEPLETED = REG.family("watz_pellet_depleted", ItemWatzPellet.EnumWatzType.class,
            (p, t) -> new ItemWatzPellet(p, true, t), Item.Properties::new);
    public static final ItemFamily<DepletedRTGMaterial, ItemRTGPelletDepleted> PELLET_RTG_DEPLETED = REG.family("pellet_rtg_depleted", DepletedRTGMaterial.class,
            (p, t) -> new ItemRTGPelletDepleted(p), Item.Properties::new);

    static {
        Autogen.register("hbm");
        // the base mod lists its sword and its mobs' eggs in the vanilla combat and spawn-egg tabs
        NeoForgeRegistrar.vanillaTabEntries.add(Map.entry(CreativeModeTabs.COMBAT, () -> new ItemStack(SCHRABIDIUM_SWORD.get())));
        for (String mob : new String[] {"entity_mob_nuclear_creeper", "entity_mob_hunter_chopper", "entity_fbi"}) {
            Reg.Handle<Item> egg = item(mob + "_spawn_egg");
            NeoForgeRegistrar.vanillaTabEntries.add(Map.entry(CreativeModeTabs.SPAWN_EGGS, () -> new ItemStack(egg.get())));
        }
    }

    private ModItems() {}

    private static <I extends Item> Reg.Handle<I> item(String name, Function<Item.Properties, I> factory) {
        return REG.item(name, factory, Item.Properties::new);
    }

    private static Reg.Handle<Item> item(String name) {
        return item(name, Item::new);
    }

    private static Reg.Handle<ItemSatellite> sat(String name) {
        return item(name, ItemSatellite::new);
    }

    private static Reg.Handle<ItemSatelliteChip> chip(String name) {
        return item(name, ItemSatelliteChip::new);
    }

    private static Reg.Handle<ItemCustomMissilePart> thruster(String name) {
        FuelType fuel = name.contains("solid") ? FuelType.SOLID : name.contains("xenon") ? FuelType.XENON
                : name.contains("hydrogen") ? FuelType.HYDROGEN : name.contains("balefire") ? FuelType.BALEFIRE : FuelType.KEROSENE;
        PartSize size = name.contains("_10_") ? PartSize.SIZE_10 : name.contains("_15_") ? PartSize.SIZE_15 : PartSize.SIZE_20;
        ResourceLocation mesh = ResourceLocation.fromNamespaceAndPath("hbm", "models/missile_parts/" + name.replace("thruster", "t") + ".obj");
        ResourceLocation skin = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/missile_parts/thrusters/" + name + ".png");
        return REG.item(name, p -> new ItemCustomMissilePart(p).makeThruster(fuel, 1F, 1F, size).setAssembly(1F, 1F, mesh, skin), Item.Properties::new);
    }

    private static ItemFamily<ItemWasteShort.WasteClass, ItemWasteShort> waste(String name) {
        return REG.family(name, ItemWasteShort.WasteClass.class, ItemWasteShort::new, Item.Properties::new);
    }

    public static Item plate(NTMMaterial material) {
        return MaterialShapeRoster.require(MaterialShapes.PLATE, material);
    }

    public static Reg.Handle<ItemRBMKRod> rbmkFuel(Reg.Namespace ns, String name, String fullName, UnaryOperator<ItemRBMKRod> setup) {
        return ns.item(name, p -> setup.apply(new ItemRBMKRod(p, fullName)), () -> new Item.Properties().stacksTo(1));
    }

    public static Reg.Handle<ItemRBMKPellet> rbmkPellet(Reg.Namespace ns, Reg.Handle<ItemRBMKRod> rod, String name, String fullName, boolean hazardous) {
        return ns.item(name, p -> new ItemRBMKPellet(p, fullName, hazardous), Item.Properties::new);
    }
}
