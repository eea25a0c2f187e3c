// Stand-in for the base mod's com.hbm.saveddata.satellites.SatelliteType: only what ralvetix calls.
package com.hbm.saveddata.satellites;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.hbm.lib.Library;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

// A kind of satellite: its name, the satellite item that launches it, and how it is built and saved.
public final class SatelliteType implements StringRepresentable {
    private static final List<SatelliteType> TYPES = new ArrayList<>();

    public static final SatelliteType MAPPER = builtin("mapper", "satellite_spy", "MAPPER");
    public static final SatelliteType SCANNER = builtin("scanner", "satellite_scanner", "SCANNER");
    public static final SatelliteType RADAR = builtin("radar", "satellite_radar", "RADAR");
    public static final SatelliteType DEATH_RAY = builtin("death_ray", "satellite_death_ray", "DEATH_RAY");
    public static final SatelliteType RESONATOR = builtin("resonator", "satellite_xenium_resonator", "RESONATOR");
    public static final SatelliteType RELAY = builtin("relay", "satellite_relay", "RELAY");
    public static final SatelliteType MINER = builtin("miner", "satellite_miner_astro", "MINER");
    public static final SatelliteType LUNAR_MINER = builtin("lunar_miner", "satellite_miner_lunar", "LUNAR_MINER");
    public static final SatelliteType HORIZONS = builtin("horizons", "sat_gerald", "HORIZONS");
    public static final SatelliteType PRECISION_LASER = builtin("precision_laser", "satellite_precision_laser", "PRECISION_LASER");
    public static final SatelliteType DETECTOR = builtin("detector", "satellite_detector", "DETECTOR");
    public static final SatelliteType RAY_SCAN = builtin("ray_scan", "satellite_ray_scan", "RAY_SCAN");
    public static final SatelliteType SCIENCE = builtin("science", "satellite_science", "SCIENCE");

    private final String name;
    private final ResourceLocation item;
    private final String legacyName;
    private final Supplier<? extends Satellite> factory;
    private final MapCodec<? extends Satellite> codec;
    private final Supplier<?> renderer;

    private SatelliteType(String name, ResourceLocation item, String legacyName, Supplier<? extends Satellite> factory,
            MapCodec<? extends Satellite> codec, Supplier<?> renderer) {
        this.name = name;
        this.item = item;
        this.legacyName = legacyName;
        this.factory = factory;
        this.codec = codec;
        this.renderer = renderer;
    }

    // renderer: the client's satellite model, or null for none
    public static SatelliteType register(String name, ResourceLocation item, String legacyName,
            Supplier<? extends Satellite> factory, MapCodec<? extends Satellite> codec, Supplier<?> renderer) {
        SatelliteType type = new SatelliteType(name, item, legacyName, factory, codec, renderer);
        TYPES.add(type);
        return type;
    }

    /**
     * Built-in types in this stub create a bare Satellite with no fields, saved through a unit
     * codec and given no renderer, whereas in the base mod each of these types has its own
     * satellite class.
     */
    private static SatelliteType builtin(String name, String item, String legacyName) {
        SatelliteType[] self = new SatelliteType[1];
        Supplier<Satellite> factory = () -> new Satellite() {
            @Override
            public SatelliteType type() {
                return self[0];
            }
        };
        self[0] = register(name, Library.id(item), legacyName, factory, MapCodec.unit(factory), null);
        return self[0];
    }

    public static List<SatelliteType> values() {
        return List.copyOf(TYPES);
    }

    // The type launched by the item, or null.
    public static SatelliteType fromItem(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        for (SatelliteType type : TYPES) if (type.item.equals(id)) return type;
        return null;
    }

    public static SatelliteType fromStack(ItemStack stack) {
        return stack.isEmpty() ? null : fromItem(stack.getItem());
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    // the satellite item that launches this type
    public Item item() {
        return BuiltInRegistries.ITEM.get(item);
    }

    public String legacyName() {
        return legacyName;
    }

    public Satellite create() {
        return factory.get();
    }

    public MapCodec<? extends Satellite> codec() {
        return codec;
    }
}
