package com.ralvetix.dim.trait;

import com.ralvetix.dim.CelestialBody;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Utf8String;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

/**
 * A property of a celestial body that can change while the world runs: its atmosphere, weather,
 * wars and so on. Traits travel to clients and to disk as bytes.
 */
public abstract class CelestialBodyTrait {

    /**
     * The LinkedHashMap keeps insertion order, which traitList copies, so the order of these puts
     * decides each trait's index.
     */
    private static final Map<Class<? extends CelestialBodyTrait>, Supplier<? extends CelestialBodyTrait>> FACTORIES = new LinkedHashMap<>();

    static {
        // Adding a new trait at the end keeps the existing indices. Inserting or reordering shifts
        // every trait after it.
        FACTORIES.put(CBT_Atmosphere.class, CBT_Atmosphere::new);
        FACTORIES.put(CBT_Water.class, CBT_Water::new);
        FACTORIES.put(CBT_Weather.class, CBT_Weather::new);
        FACTORIES.put(CBT_War.class, CBT_War::new);
        FACTORIES.put(CBT_Invasion.class, CBT_Invasion::new);
        FACTORIES.put(CBT_Lights.class, CBT_Lights::new);
        FACTORIES.put(CBT_Dyson.class, CBT_Dyson::new);
        FACTORIES.put(CBT_Impact.class, CBT_Impact::new);
    }

    /**
     * Every trait class. A trait is sent under its index here, so both sides need this same list
     * in this same order.
     */
    public static final List<Class<? extends CelestialBodyTrait>> traitList = List.copyOf(FACTORIES.keySet());

    /** An empty trait of the class, ready for {@link #readFromBytes}. */
    public static CelestialBodyTrait create(Class<? extends CelestialBodyTrait> type) {
        Supplier<? extends CelestialBodyTrait> factory = FACTORIES.get(type);
        // A trait class missing from FACTORIES throws here, and so does its copy().
        if (factory == null) throw new IllegalArgumentException("Unknown celestial body trait " + type.getName());
        return factory.get();
    }

    /** Runs once per tick on each side; {@code isRemote} is true on the client. */
    public void update(boolean isRemote, CelestialBody body) {}

    public abstract void writeToBytes(ByteBuf buf);

    public abstract void readFromBytes(ByteBuf buf);

    /** An independent copy, made through the byte form. */
    public CelestialBodyTrait copy() {
        // A copy holds only what writeToBytes writes. The buffer is released even if the write or
        // the read throws.
        ByteBuf buf = Unpooled.buffer();
        try {
            writeToBytes(buf);
            CelestialBodyTrait copy = create(getClass());
            copy.readFromBytes(buf);
            return copy;
        } finally {
            buf.release();
        }
    }

    /** Fluids go by their registry id. */
    protected static void writeFluid(ByteBuf buf, Fluid fluid) {
        // The length limit is Short.MAX_VALUE here and in readFluid, and the two must stay equal.
        Utf8String.write(buf, BuiltInRegistries.FLUID.getKey(fluid).toString(), Short.MAX_VALUE);
    }

    protected static Fluid readFluid(ByteBuf buf) {
        return BuiltInRegistries.FLUID.get(ResourceLocation.parse(Utf8String.read(buf, Short.MAX_VALUE)));
    }
}
