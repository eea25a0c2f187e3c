// Stand-in for the base mod's com.hbm.inventory.fluid.NTMFluids: only what ralvetix calls.
package com.hbm.inventory.fluid;

import com.hbm.inventory.fluid.trait.FluidTrait;
import com.hbm.inventory.fluid.trait.FluidTraitSimple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.jspecify.annotations.Nullable;

public final class NTMFluids {
    private static final Map<String, Fluid> BY_NAME = new HashMap<>();
    private static final Map<Fluid, String> NAMES = new IdentityHashMap<>();
    private static final List<String> ORDER = new ArrayList<>();

    public static final Fluid NONE = Fluids.EMPTY;
    public static final Fluid AIR = base("AIR", new FluidTraitSimple.FT_Gaseous());
    public static final Fluid OXYGEN = base("OXYGEN", new FluidTraitSimple.FT_Gaseous());
    public static final Fluid HYDROGEN = base("HYDROGEN", new FluidTraitSimple.FT_Gaseous());
    public static final Fluid CARBONDIOXIDE = base("CARBONDIOXIDE", new FluidTraitSimple.FT_Gaseous());
    public static final Fluid CHLORINE = base("CHLORINE", new FluidTraitSimple.FT_Gaseous());
    public static final Fluid XENON = base("XENON", new FluidTraitSimple.FT_Gaseous());
    public static final Fluid GAS = base("GAS", new FluidTraitSimple.FT_Gaseous());
    public static final Fluid PETROLEUM = base("PETROLEUM", new FluidTraitSimple.FT_Gaseous());
    public static final Fluid UNSATURATEDS = base("UNSATURATEDS", new FluidTraitSimple.FT_Gaseous());
    public static final Fluid OIL = base("OIL");
    public static final Fluid OIL_DS = base("OIL_DS");
    public static final Fluid KEROSENE = base("KEROSENE");
    public static final Fluid PEROXIDE = base("PEROXIDE", new com.hbm.inventory.fluid.trait.FT_Corrosive(40));
    public static final Fluid NITRIC_ACID = base("NITRIC_ACID", new com.hbm.inventory.fluid.trait.FT_Corrosive(60));
    public static final Fluid MERCURY = base("MERCURY");
    public static final Fluid BALEFIRE_FUEL = base("BALEFIRE_FUEL");
    public static final Fluid AMAT = base("AMAT", new FluidTraitSimple.FT_Amat(), new FluidTraitSimple.FT_Gaseous());
    public static final Fluid ASCHRAB = base("ASCHRAB", new FluidTraitSimple.FT_Amat(), new FluidTraitSimple.FT_Gaseous());
    public static final Fluid COOLANT = base("COOLANT");
    public static final Fluid COOLANT_HOT = base("COOLANT_HOT");
    public static final Fluid PLASMA_DT = base("PLASMA_DT", new FluidTraitSimple.FT_Gaseous());
    public static final Fluid STEAM = base("STEAM", new FluidTraitSimple.FT_Gaseous());
    public static final Fluid HOTSTEAM = base("HOTSTEAM", new FluidTraitSimple.FT_Gaseous());
    public static final Fluid SUPERHOTSTEAM = base("SUPERHOTSTEAM", new FluidTraitSimple.FT_Gaseous());
    public static final Fluid ULTRAHOTSTEAM = base("ULTRAHOTSTEAM", new FluidTraitSimple.FT_Gaseous());
    public static final Fluid SPENTSTEAM = base("SPENTSTEAM", new FluidTraitSimple.FT_Gaseous());

    static {
        for (String name : new String[] {"NITAN", "BLOOD", "BLOOD_HOT", "ENDERJUICE", "PLASMA_BF", "SULFURIC_ACID",
                "ETHANOL", "RADIOSOLVENT", "MUG_HOT", "ALUMINA", "SCHRABIDIC"})
            base(name);
    }

    private NTMFluids() {}

    private static Fluid base(String name, FluidTrait... traits) {
        Fluid fluid = create("hbm", name);
        ORDER.add(name);
        for (FluidTrait trait : traits) NTMFluidProperties.addTrait(fluid, trait);
        return fluid;
    }

    private static Fluid create(String namespace, String name) {
        Fluid fluid = new NTMFluid();
        Registry.register(BuiltInRegistries.FLUID, ResourceLocation.fromNamespaceAndPath(namespace, name.toLowerCase(Locale.ROOT)), fluid);
        BY_NAME.put(name, fluid);
        NAMES.put(fluid, name);
        return fluid;
    }

    public static Fluid register(String namespace, String name, String after) {
        Fluid fluid = BY_NAME.get(name);
        if (fluid == null) fluid = create(namespace, name);
        move(name, after);
        return fluid;
    }

    public static void move(String name, String after) {
        ORDER.remove(name);
        int at = ORDER.indexOf(after);
        if (at < 0) ORDER.add(name);
        else ORDER.add(at + 1, name);
    }

    public static Fluid byName(String name) {
        return BY_NAME.getOrDefault(name, NONE);
    }

    public static String legacyName(@Nullable Fluid fluid) {
        return fluid == null ? "NONE" : NAMES.getOrDefault(fluid, "NONE");
    }

    static final class NTMFluid extends Fluid {
    }
}
