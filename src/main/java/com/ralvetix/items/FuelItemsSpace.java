/*
 * Registers the add-on's RTG pellets, an X-ray laser crystal, RBMK rods and pellets, and Watz
 * pellet families through RalveTix.REG, and keeps each registry handle in a static field. The
 * static block runs once when the class loads. It places every item in the CONTROL creative tab
 * next to an existing anchor id and passes the hazards method to HazardSystem.addon. hazards
 * resolves handles with get() and is handed over rather than called directly.
 */
package com.ralvetix.items;

import com.hbm.hazard.HazardData;
import com.hbm.hazard.HazardEntry;
import com.hbm.hazard.HazardRegistry;
import com.hbm.hazard.HazardSystem;
import com.hbm.hazard.modifier.HazardModifierRBMKHot;
import com.hbm.hazard.modifier.HazardModifierRBMKRadiation;
import com.hbm.interfaces.HalfLifeType;
import com.hbm.inventory.material.Mats;
import com.hbm.items.CreativeContents;
import com.hbm.items.ModItems;
import com.hbm.items.machine.DepletedRTGMaterial;
import com.hbm.items.machine.ItemFELCrystal;
import com.hbm.items.machine.ItemRBMKPellet;
import com.hbm.items.machine.ItemRBMKRod;
import com.hbm.items.machine.ItemRTGPellet;
import com.hbm.items.machine.ItemRTGPelletDepleted;
import com.hbm.items.machine.ItemWatzPellet;
import com.hbm.lib.Library;
import com.hbm.registration.ItemFamily;
import com.hbm.registration.Reg;
import com.hbm.util.RTGUtil;
import com.ralvetix.RalveTix;
import com.ralvetix.items.machine.ItemRTGPelletSpace;
import com.ralvetix.items.machine.RBMKFunctionsSpace;
import com.ralvetix.items.machine.WatzTypesSpace;
import com.ralvetix.items.machine.WavelengthsSpace;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class FuelItemsSpace {

    /**
     * Declared before the berkelium pellet, whose factory receives this handle. Through
     * craftRemainder, crafting with this pellet leaves an iron plate behind.
     */
    public static final Reg.Handle<ItemRTGPelletDepleted> PELLET_RTG_DEPLETED_AMERICIUM = RalveTix.REG.item("pellet_rtg_depleted_americium", ItemRTGPelletDepleted::new,
            () -> new Item.Properties().craftRemainder(ModItems.plate(Mats.MAT_IRON)));
    public static final Reg.Handle<ItemRTGPelletSpace> PELLET_RTG_BERKELIUM = RalveTix.REG.item("pellet_rtg_berkelium", p -> new ItemRTGPelletSpace(p, 20, PELLET_RTG_DEPLETED_AMERICIUM,
            RTGUtil.getLifespan(13.8F, HalfLifeType.LONG, false), 1.5), () -> new Item.Properties().stacksTo(1));
    /**
     * Both californium pellets come from the same helper with identical settings and differ only
     * in registry name.
     */
    public static final Reg.Handle<ItemRTGPellet> PELLET_RTG_CF251 = californium("pellet_rtg_cf251");
    public static final Reg.Handle<ItemRTGPellet> PELLET_RTG_CF252 = californium("pellet_rtg_cf252");

    public static final Reg.Handle<ItemFELCrystal> LASER_CRYSTAL_IRON = RalveTix.REG.item("laser_crystal_iron",
            p -> new ItemFELCrystal(p, WavelengthsSpace.XRAY), () -> new Item.Properties().stacksTo(1));


    /**
     * Unlike the curium rods, this rod uses the single-argument setStats and the LINEAR burn
     * function, and it sets no depletion function or diffusion.
     */
    public static final Reg.Handle<ItemRBMKRod> RBMK_FUEL_BK247 = ModItems.rbmkFuel(RalveTix.REG, "rbmk_fuel_bk247", "Highly Enriched Berkelium-247", rod -> rod.setYield(1.0E8).setStats(50).setFunction(ItemRBMKRod.EnumBurnFunc.LINEAR).setHeat(2.0).setMeltingPoint(2993));
    /**
     * Arguments map in order onto yield, the two setStats values, heat, melting point and
     * diffusivity. For LECM that is yield 3e7, stats 20 and 5, heat 1.25, melting point 1340 and
     * diffusivity 0.4.
     */
    public static final Reg.Handle<ItemRBMKRod> RBMK_FUEL_LECM = curium("rbmk_fuel_lecm", "Low Enriched Curium-245", 30_000_000d, 20, 5, 1.25d, 1340, 0.4d);
    public static final Reg.Handle<ItemRBMKRod> RBMK_FUEL_MECM = curium("rbmk_fuel_mecm", "Medium Enriched Curium-245", 27_000_000d, 30, 10, 1.25d, 1720, 0.3d);
    public static final Reg.Handle<ItemRBMKRod> RBMK_FUEL_HECM = curium("rbmk_fuel_hecm", "Highly Enriched Curium-245", 24_000_000d, 60, 25, 1.3d, 1880, 0.3d);

    /**
     * Each pellet takes its rod handle directly, not inside a lambda, so these fields must stay
     * declared after the rods; static fields initialize in textual order.
     */
    public static final Reg.Handle<ItemRBMKPellet> RBMK_PELLET_BK247 = ModItems.rbmkPellet(RalveTix.REG, RBMK_FUEL_BK247, "rbmk_pellet_bk247", "Highly Enriched Berkelium-247", false);
    public static final Reg.Handle<ItemRBMKPellet> RBMK_PELLET_LECM = ModItems.rbmkPellet(RalveTix.REG, RBMK_FUEL_LECM, "rbmk_pellet_lecm", "Low Enriched Curium-245", false);
    public static final Reg.Handle<ItemRBMKPellet> RBMK_PELLET_MECM = ModItems.rbmkPellet(RalveTix.REG, RBMK_FUEL_MECM, "rbmk_pellet_mecm", "Medium Enriched Curium-245", false);
    public static final Reg.Handle<ItemRBMKPellet> RBMK_PELLET_HECM = ModItems.rbmkPellet(RalveTix.REG, RBMK_FUEL_HECM, "rbmk_pellet_hecm", "Highly Enriched Curium-245", false);

    /**
     * Gives one item per WatzTypesSpace constant, normal and depleted, each stacking to 16.
     */
    public static final ItemFamily<WatzTypesSpace, ItemWatzPellet> WATZ_PELLET = watzPellet("watz_pellet", false).joins(ModItems.WATZ_PELLET);
    public static final ItemFamily<WatzTypesSpace, ItemWatzPellet> WATZ_PELLET_DEPLETED = watzPellet("watz_pellet_depleted", true).joins(ModItems.WATZ_PELLET_DEPLETED);

    /**
     * These compile-time constants are read only inside hazards(), which builds the radiation
     * bases from them.
     */
    private static final double BK247 = 10.5D, CMRG = 6D, CF252 = 15.3D;



    static {
        // Each call inserts one stack per entry after the named existing item in the CONTROL tab.
        after("pellet_rtg_americium", PELLET_RTG_BERKELIUM);
        after("pellet_rtg_lead", PELLET_RTG_CF251, PELLET_RTG_CF252);
        after("pellet_rtg_depleted_zirconium", PELLET_RTG_DEPLETED_AMERICIUM);

        after("laser_crystal_cmb", LASER_CRYSTAL_IRON);

        after("rbmk_fuel_hea242", RBMK_FUEL_BK247);
        after("rbmk_fuel_test", RBMK_FUEL_LECM, RBMK_FUEL_MECM, RBMK_FUEL_HECM);

        // RBMK pellets go before their anchor instead, ten stacks per pellet.
        pellets("rbmk_pellet_men", RBMK_PELLET_BK247);
        pellets("watz_pellet_schrabidium", RBMK_PELLET_LECM, RBMK_PELLET_MECM, RBMK_PELLET_HECM);

        // Adds the normal and the depleted Watz pellet of every type after the matching nqr
        // entries.
        for(WatzTypesSpace type : WatzTypesSpace.values()) {
            after("watz_pellet_nqr", WATZ_PELLET.handle(type));
            after("watz_pellet_depleted_nqr", WATZ_PELLET_DEPLETED.handle(type));
        }

        HazardSystem.addon(FuelItemsSpace::hazards);
    }

    private static void hazards() {
        // Rods also get a hot hazard. For berkelium the base is 10.5 × 4 = 42 and the depletion
        // value is 180 × 12.666… ≈ 2280.
        rbmk(RBMK_FUEL_BK247.get(), BK247 * 4D, 180D * 12.666666666666666666666666666667D, true);
        rbmk(RBMK_FUEL_LECM.get(), 10.56D, 20D * 3D, true);
        rbmk(RBMK_FUEL_MECM.get(), 17.6D, 60D * 3D, true);
        rbmk(RBMK_FUEL_HECM.get(), 35.2D, 100D * 3D, true);

        // Pellets get radiation only. Berkelium's base is 10.5 × 0.5 = 5.25, and each curium
        // pellet's is 6 × 0.5 = 3, with a larger depletion value for each higher enrichment.
        rbmk(RBMK_PELLET_BK247.get(), BK247 * 0.5D, 277.5D, false);
        rbmk(RBMK_PELLET_LECM.get(), CMRG * 0.5D, 573.75D, false);
        rbmk(RBMK_PELLET_MECM.get(), CMRG * 0.5D, 596.7D, false);
        rbmk(RBMK_PELLET_HECM.get(), CMRG * 0.5D, 619.6500000000001D, false);
    }

    /**
     * Builds a radiation entry at the base level with an RBMK radiation modifier taking dep. When
     * hot is set, it adds a HOT entry at level 0 adjusted by the RBMK hot modifier, then registers
     * the data against the item.
     */
    private static void rbmk(Item item, double base, double dep, boolean hot) {
        HazardData data = new HazardData();
        data.addEntry(new HazardEntry(HazardRegistry.RADIATION, base).addMod(new HazardModifierRBMKRadiation(dep, false)));
        if(hot) data.addEntry(new HazardEntry(HazardRegistry.HOT, 0).addMod(new HazardModifierRBMKHot()));

        HazardSystem.register(item, data);
    }

    private static ItemFamily<WatzTypesSpace, ItemWatzPellet> watzPellet(String name, boolean depleted) {
        return RalveTix.REG.family(name, WatzTypesSpace.class, (p, t) -> new ItemWatzPellet(p, depleted, t),
                () -> new Item.Properties().stacksTo(16));
    }

    private static Reg.Handle<ItemRBMKRod> curium(String name, String full, double yield, double reaction, double selfSustain, double heat, double melting, double diffusivity) {
        // All curium rods share the SLOW_LINEAR burn function and the CF_SLOPE depletion function.
        return ModItems.rbmkFuel(RalveTix.REG, name, full, rod -> rod.setYield(yield).setStats(reaction, selfSustain).setFunction(RBMKFunctionsSpace.Burn.SLOW_LINEAR).setDepletionFunction(RBMKFunctionsSpace.Depletion.CF_SLOPE).setHeat(heat).setMeltingPoint(melting).setDiffusion(diffusivity));
    }

    @SafeVarargs
    private static void pellets(String before, Reg.Handle<ItemRBMKPellet>... pellets) {
        // j copies i because the lambda can capture only an effectively final variable, and
        // Stage.ofLegacy maps it to stages 0 through 9.
        for(Reg.Handle<ItemRBMKPellet> pellet : pellets) for(int i = 0; i < 10; i++) {
            final int j = i;
            CreativeContents.insertBefore(CreativeContents.Tab.CONTROL, Library.id(before), () -> pellet.get().of(ItemRBMKPellet.Stage.ofLegacy(j)));
        }
    }

    /**
     * This class only holds static handles and is never instantiated.
     */
    private FuelItemsSpace() { }

    private static Reg.Handle<ItemRTGPellet> californium(String name) {
        // The value 600 goes to the pellet constructor. setDecays gets lead, a lifespan from
        // getLifespan with 1 and SHORT, and 2.5.
        return RalveTix.REG.item(name, p -> new ItemRTGPellet(p, 600).setDecays(DepletedRTGMaterial.LEAD, RTGUtil.getLifespan(1F, HalfLifeType.SHORT, false), 2.5), () -> new Item.Properties().stacksTo(1));
    }

    @SafeVarargs
    private static void after(String anchor, Reg.Handle<? extends Item>... entries) {
        for(Reg.Handle<? extends Item> entry : entries) {
            // The stack is built through a supplier, so the handle is not resolved at this point.
            CreativeContents.insertAfter(CreativeContents.Tab.CONTROL, Library.id(anchor), () -> new ItemStack(entry.get()));
        }
    }
}
