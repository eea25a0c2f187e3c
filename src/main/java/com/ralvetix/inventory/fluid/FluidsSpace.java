/*
 * Registers a set of named fluids with NTMFluids in a static block, then moves one entry, and
 * gives one static accessor per registered name that looks the fluid up again by that same string.
 * Java runs the static block on the class's first use, so calling any accessor performs all the
 * registrations and the move before its own lookup. Each register call gives the group string
 * "ralvetix", a new name and a second name. Some second names belong to entries registered earlier
 * in the block, some to entries registered later, and some are never registered here. That is why
 * the order of the calls matters.
 */
package com.ralvetix.inventory.fluid;

import com.hbm.inventory.fluid.NTMFluids;

import net.minecraft.world.level.material.Fluid;

public final class FluidsSpace {
    static {
        NTMFluids.register("ralvetix", "NITROGEN", "MERCURY");
        // "AMMONIA" names "HCL" four calls before "HCL" is registered, so these two calls see
        // different sets of existing names depending on their order.
        NTMFluids.register("ralvetix", "AMMONIA", "HCL");
        NTMFluids.register("ralvetix", "HYDRAZINE", "NITAN");
        NTMFluids.register("ralvetix", "BLOODGAS", "BLOOD");
        NTMFluids.register("ralvetix", "EARTHAIR", "CHLOROETHANE");
        NTMFluids.register("ralvetix", "HCL", "NITRIC_ACID");
        // "MINSOL" is named again by "NMASS" further down. Keep this registration above that call.
        NTMFluids.register("ralvetix", "MINSOL", "ENDERJUICE");
        // "NEON" is registered here and then used as the second argument for "TEA" further down.
        // Moving this line below that one changes what "TEA" receives.
        NTMFluids.register("ralvetix", "NEON", "ARGON");
        // "ARGON" goes in after "NEON" and names "XENON". The move at the end of this block then
        // relocates "XENON", so that move depends on this call.
        NTMFluids.register("ralvetix", "ARGON", "XENON");
        NTMFluids.register("ralvetix", "KRYPTON", "PLASMA_BF");
        // "COFFEE" names "HONEY" two calls before "HONEY" is registered. "HONEY" then names "TEA",
        // which names "NEON", so the chain runs from COFFEE through TEA and NEON to ARGON.
        NTMFluids.register("ralvetix", "COFFEE", "HONEY");
        NTMFluids.register("ralvetix", "TEA", "NEON");
        NTMFluids.register("ralvetix", "HONEY", "TEA");
        // From here the names form one chain: MILK names COFFEE, SMILK names MILK, CCL names
        // SMILK. Later ELBOWGREASE names CCL, EMILK names ELBOWGREASE, CMILK names EMILK, and
        // CREAM names CMILK. Each link names an entry registered above it.
        NTMFluids.register("ralvetix", "MILK", "COFFEE");
        NTMFluids.register("ralvetix", "SMILK", "MILK");
        NTMFluids.register("ralvetix", "CCL", "SMILK");
        // "EVEAIR" names "DUNAAIR", which is registered much later and itself names "EARTHAIR".
        // "JOOLGAS" later names "EVEAIR".
        NTMFluids.register("ralvetix", "EVEAIR", "DUNAAIR");
        // The mixed-case "KMnO4" names "HTCO4", which is registered further down. The accessor
        // must use the same mixed-case string.
        NTMFluids.register("ralvetix", "KMnO4", "HTCO4");
        // "CHLOROMETHANE" names "LITHCARBONATE", which is the very last register call in this
        // block. "METHANOL" on the next line then names "CHLOROMETHANE".
        NTMFluids.register("ralvetix", "CHLOROMETHANE", "LITHCARBONATE");
        NTMFluids.register("ralvetix", "METHANOL", "CHLOROMETHANE");
        NTMFluids.register("ralvetix", "BROMINE", "SULFURIC_ACID");
        NTMFluids.register("ralvetix", "CHLOROETHANE", "POLYTHYLENE");
        // "POLYTHYLENE" was named as the second argument on the line above, one line before it is
        // registered itself. Swapping these two lines changes which entries already exist when
        // each call runs.
        NTMFluids.register("ralvetix", "POLYTHYLENE", "METHANOL");
        NTMFluids.register("ralvetix", "FLUORINE", "CHLORINE");
        NTMFluids.register("ralvetix", "TEKTOAIR", "NGAS");
        NTMFluids.register("ralvetix", "ELBOWGREASE", "CCL");
        NTMFluids.register("ralvetix", "NMASSTETRANOL", "ETHANOL");
        NTMFluids.register("ralvetix", "NMASS", "MINSOL");
        NTMFluids.register("ralvetix", "SCUTTERBLOOD", "BLOOD_HOT");
        NTMFluids.register("ralvetix", "HTCO4", "RADIOSOLVENT");
        // In this group each name is then used by the next call ("JOOLGAS", then "SARNUSGAS",
        // "UGAS", "NGAS"). "NGAS" was already the second argument for "TEKTOAIR", before this
        // group ran.
        NTMFluids.register("ralvetix", "JOOLGAS", "EVEAIR");
        NTMFluids.register("ralvetix", "SARNUSGAS", "JOOLGAS");
        NTMFluids.register("ralvetix", "UGAS", "SARNUSGAS");
        NTMFluids.register("ralvetix", "NGAS", "UGAS");
        NTMFluids.register("ralvetix", "EMILK", "ELBOWGREASE");
        NTMFluids.register("ralvetix", "CMILK", "EMILK");
        NTMFluids.register("ralvetix", "CREAM", "CMILK");
        // "BRINE" names "MAGMA" and "CONGLOMERA" names "BRINE", while "DICYANOACETYLENE" names
        // "CONGLOMERA" two calls before it exists. Later "HGAS" names "DICYANOACETYLENE", starting
        // the HGAS, VINYL, TCRUDE, CBENZ, HALOLIGHT chain.
        NTMFluids.register("ralvetix", "MAGMA", "BALEFIRE_FUEL");
        NTMFluids.register("ralvetix", "DICYANOACETYLENE", "CONGLOMERA");
        NTMFluids.register("ralvetix", "BRINE", "MAGMA");
        NTMFluids.register("ralvetix", "CONGLOMERA", "BRINE");
        NTMFluids.register("ralvetix", "DUNAAIR", "EARTHAIR");
        // "GAS_WATZ" names "SUPERHEATED_HYDROGEN" on this line, and "GASEOUS_URANIUM_BROMIDE"
        // names "GAS_WATZ". The four gaseous bromides then each name the one registered just
        // before.
        NTMFluids.register("ralvetix", "SUPERHEATED_HYDROGEN", "MUG_HOT");
        NTMFluids.register("ralvetix", "GAS_WATZ", "SUPERHEATED_HYDROGEN");
        // The bromide entries below point at one another. Reordering them changes
        // which names are already registered when each call runs.
        NTMFluids.register("ralvetix", "URANIUM_BROMIDE", "BROMINE");
        NTMFluids.register("ralvetix", "AQUEOUS_COPPER", "THORIUM_BROMIDE");
        NTMFluids.register("ralvetix", "COPPERSULFATE", "AQUEOUS_COPPER");
        NTMFluids.register("ralvetix", "THORIUM_BROMIDE", "URANIUM_BROMIDE");
        NTMFluids.register("ralvetix", "GASEOUS_URANIUM_BROMIDE", "GAS_WATZ");
        NTMFluids.register("ralvetix", "GASEOUS_PLUTONIUM_BROMIDE", "GASEOUS_URANIUM_BROMIDE");
        NTMFluids.register("ralvetix", "GASEOUS_SCHRABIDIUM_BROMIDE", "GASEOUS_PLUTONIUM_BROMIDE");
        NTMFluids.register("ralvetix", "GASEOUS_THORIUM_BROMIDE", "GASEOUS_SCHRABIDIUM_BROMIDE");
        NTMFluids.register("ralvetix", "HGAS", "DICYANOACETYLENE");
        // "ALUMINA" is not registered by any call in this block.
        NTMFluids.register("ralvetix", "AQUEOUS_NICKEL", "ALUMINA");
        NTMFluids.register("ralvetix", "VINYL", "HGAS");
        NTMFluids.register("ralvetix", "TCRUDE", "VINYL");
        NTMFluids.register("ralvetix", "CBENZ", "TCRUDE");
        NTMFluids.register("ralvetix", "HALOLIGHT", "CBENZ");
        // "LITHYDRO" names "COPPERSULFATE" from the bromide group, and "LITHCARBONATE" names
        // "LITHYDRO". That closes the chain that "CHLOROMETHANE" pointed into much earlier.
        NTMFluids.register("ralvetix", "LITHYDRO", "COPPERSULFATE");
        NTMFluids.register("ralvetix", "LITHCARBONATE", "LITHYDRO");

        // The move runs after every register call in the block, so each name that any call above
        // introduced has already been seen when it runs.
        NTMFluids.move("XENON", "KRYPTON");
    }

    /**
     * The private constructor blocks instances. All state lives in NTMFluids and is reached
     * through the static accessors.
     */
    private FluidsSpace() {
    }

    /**
     * Each accessor passes byName the same string its entry was registered under above. Changing a
     * name in one place but not the other breaks the lookup.
     */
    public static Fluid nitrogen() {
        return NTMFluids.byName("NITROGEN");
    }

    public static Fluid ammonia() {
        return NTMFluids.byName("AMMONIA");
    }

    public static Fluid hydrazine() {
        return NTMFluids.byName("HYDRAZINE");
    }

    public static Fluid bloodgas() {
        return NTMFluids.byName("BLOODGAS");
    }

    public static Fluid earthair() {
        return NTMFluids.byName("EARTHAIR");
    }

    public static Fluid hcl() {
        return NTMFluids.byName("HCL");
    }

    public static Fluid minsol() {
        return NTMFluids.byName("MINSOL");
    }

    public static Fluid neon() {
        return NTMFluids.byName("NEON");
    }

    public static Fluid argon() {
        return NTMFluids.byName("ARGON");
    }

    public static Fluid krypton() {
        return NTMFluids.byName("KRYPTON");
    }

    public static Fluid coffee() {
        return NTMFluids.byName("COFFEE");
    }

    public static Fluid tea() {
        return NTMFluids.byName("TEA");
    }

    public static Fluid honey() {
        return NTMFluids.byName("HONEY");
    }

    public static Fluid milk() {
        return NTMFluids.byName("MILK");
    }

    public static Fluid smilk() {
        return NTMFluids.byName("SMILK");
    }

    public static Fluid ccl() {
        return NTMFluids.byName("CCL");
    }

    public static Fluid eveair() {
        return NTMFluids.byName("EVEAIR");
    }

    public static Fluid kmno4() {
        // The lookup name is mixed-case "KMnO4", exactly as registered in the static block, unlike
        // the all-caps names elsewhere.
        return NTMFluids.byName("KMnO4");
    }

    public static Fluid chloromethane() {
        return NTMFluids.byName("CHLOROMETHANE");
    }

    public static Fluid methanol() {
        return NTMFluids.byName("METHANOL");
    }

    public static Fluid bromine() {
        return NTMFluids.byName("BROMINE");
    }

    public static Fluid chloroethane() {
        return NTMFluids.byName("CHLOROETHANE");
    }

    public static Fluid polythylene() {
        return NTMFluids.byName("POLYTHYLENE");
    }

    public static Fluid fluorine() {
        return NTMFluids.byName("FLUORINE");
    }

    public static Fluid tektoair() {
        return NTMFluids.byName("TEKTOAIR");
    }

    public static Fluid elbowgrease() {
        return NTMFluids.byName("ELBOWGREASE");
    }

    public static Fluid nmasstetranol() {
        return NTMFluids.byName("NMASSTETRANOL");
    }

    public static Fluid nmass() {
        return NTMFluids.byName("NMASS");
    }

    public static Fluid scutterblood() {
        return NTMFluids.byName("SCUTTERBLOOD");
    }

    public static Fluid htco4() {
        return NTMFluids.byName("HTCO4");
    }

    public static Fluid joolgas() {
        return NTMFluids.byName("JOOLGAS");
    }
    public static Fluid sarnusgas() {
        return NTMFluids.byName("SARNUSGAS");
    }
    public static Fluid ugas() {
        return NTMFluids.byName("UGAS");
    }
    public static Fluid ngas() {
        return NTMFluids.byName("NGAS");
    }
    public static Fluid emilk() {
        return NTMFluids.byName("EMILK");
    }
    public static Fluid cmilk() {
        return NTMFluids.byName("CMILK");
    }
    public static Fluid cream() {
        return NTMFluids.byName("CREAM");
    }
    public static Fluid magma() {
        return NTMFluids.byName("MAGMA");
    }
    public static Fluid dicyanoacetylene() {
        return NTMFluids.byName("DICYANOACETYLENE");
    }
    public static Fluid brine() {
        return NTMFluids.byName("BRINE");
    }
    public static Fluid conglomera() {
        return NTMFluids.byName("CONGLOMERA");
    }
    public static Fluid dunaair() {
        return NTMFluids.byName("DUNAAIR");
    }
    public static Fluid superheatedHydrogen() {
        return NTMFluids.byName("SUPERHEATED_HYDROGEN");
    }
    public static Fluid gasWatz() {
        return NTMFluids.byName("GAS_WATZ");
    }
    public static Fluid uraniumBromide() {
        return NTMFluids.byName("URANIUM_BROMIDE");
    }
    public static Fluid aqueousCopper() {
        return NTMFluids.byName("AQUEOUS_COPPER");
    }
    public static Fluid coppersulfate() {
        return NTMFluids.byName("COPPERSULFATE");
    }
    public static Fluid thoriumBromide() {
        return NTMFluids.byName("THORIUM_BROMIDE");
    }
    public static Fluid gaseousUraniumBromide() {
        return NTMFluids.byName("GASEOUS_URANIUM_BROMIDE");
    }
    public static Fluid gaseousPlutoniumBromide() {
        return NTMFluids.byName("GASEOUS_PLUTONIUM_BROMIDE");
    }
    public static Fluid gaseousSchrabidiumBromide() {
        return NTMFluids.byName("GASEOUS_SCHRABIDIUM_BROMIDE");
    }
    public static Fluid gaseousThoriumBromide() {
        return NTMFluids.byName("GASEOUS_THORIUM_BROMIDE");
    }

    public static Fluid hgas() {
        return NTMFluids.byName("HGAS");
    }

    public static Fluid aqueousNickel() {
        return NTMFluids.byName("AQUEOUS_NICKEL");
    }
    public static Fluid vinyl() {
        return NTMFluids.byName("VINYL");
    }
    public static Fluid tcrude() {
        return NTMFluids.byName("TCRUDE");
    }
    public static Fluid cbenz() {
        return NTMFluids.byName("CBENZ");
    }
    public static Fluid halolight() {
        return NTMFluids.byName("HALOLIGHT");
    }
    public static Fluid lithydro() {
        return NTMFluids.byName("LITHYDRO");
    }
    public static Fluid lithcarbonate() {
        return NTMFluids.byName("LITHCARBONATE");
    }
}
