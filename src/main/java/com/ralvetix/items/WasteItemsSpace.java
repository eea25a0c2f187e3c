/*
 * Registers four short-lived waste item families (waste, tiny, depleted and depleted tiny), each
 * keyed by WasteClassSpace and joined to a matching ModItems host family. The static block then
 * positions every family in the creative parts tab and, for each waste kind, adds storage-drum
 * decay from the live forms to their depleted forms and SILEX tiny-waste pairs. Field initializers
 * run before that block, so the families are set when it reads them.
 */
package com.ralvetix.items;

import com.hbm.blockentity.machine.BlockEntityStorageDrum;
import com.hbm.inventory.recipes.SILEXRecipes;
import com.hbm.items.CreativeContents;
import com.hbm.items.ModItems;
import com.hbm.items.special.ItemWasteLong;
import com.hbm.items.special.ItemWasteShort;
import com.hbm.lib.Library;
import com.hbm.registration.ItemFamily;
import com.ralvetix.RalveTix;

import java.util.List;

import net.minecraft.world.item.Item;

/**
 * Spaced waste: the short-lived actinide waste line ({@code nuclear_waste_short*}) —
 * waste, tiny and their two depleted forms — with their drum decay and SILEX
 * tiny-waste recipes.
 */
public final class WasteItemsSpace {

    /**
     * The meta values 7, 9, 10 and 11 are used only by drumYield to choose a base waste class.
     */
    public enum WasteClassSpace implements ItemWasteShort.Kind {
        AMERICIUM241("Americium-241", 7),
        BERKELIUM247("Berkelium-247", 9),
        CURIUM244("Curium-244", 10),
        CURIUM245("Curium-245", 11);

        private final String label;
        private final int meta;

        WasteClassSpace(String label, int meta) {
            this.label = label;
            this.meta = meta;
        }

        @Override public String label() { return label; }

        /** Drum byproduct yield, borrowed from the base waste class of the same slot. */
        public ItemWasteShort.WasteClass drumYield() {
            // meta is wrapped by the length of ItemWasteLong.WasteClass.VALUES before indexing
            // ItemWasteShort.WasteClass.VALUES; for AMERICIUM241 with meta 7 and a length above 7,
            // the index stays 7.
            return ItemWasteShort.WasteClass.VALUES[meta % ItemWasteLong.WasteClass.VALUES.length];
        }
    }

    public static final ItemFamily<WasteClassSpace, ItemWasteShort> NUCLEAR_WASTE_SHORT =
            waste("nuclear_waste_short", ModItems.NUCLEAR_WASTE_SHORT);
    public static final ItemFamily<WasteClassSpace, ItemWasteShort> NUCLEAR_WASTE_SHORT_TINY =
            waste("nuclear_waste_short_tiny", ModItems.NUCLEAR_WASTE_SHORT_TINY);
    public static final ItemFamily<WasteClassSpace, ItemWasteShort> NUCLEAR_WASTE_SHORT_DEPLETED =
            waste("nuclear_waste_short_depleted", ModItems.NUCLEAR_WASTE_SHORT_DEPLETED);
    public static final ItemFamily<WasteClassSpace, ItemWasteShort> NUCLEAR_WASTE_SHORT_DEPLETED_TINY =
            waste("nuclear_waste_short_depleted_tiny", ModItems.NUCLEAR_WASTE_SHORT_DEPLETED_TINY);

    /**
     * List order sets the order in which the static block queues each family's creative entries.
     */
    public static final List<ItemFamily<WasteClassSpace, ItemWasteShort>> WASTE_SHORT = List.of(
            NUCLEAR_WASTE_SHORT, NUCLEAR_WASTE_SHORT_TINY,
            NUCLEAR_WASTE_SHORT_DEPLETED, NUCLEAR_WASTE_SHORT_DEPLETED_TINY);

    static {
        // creative placement: americium-241 after americium-242, the others after schrabidium
        for (var fam : WASTE_SHORT) {
            // Strips the kind suffix to get the family's base path; for an id path of
            // nuclear_waste_short_americium241 this gives nuclear_waste_short, so the anchor
            // becomes nuclear_waste_short_americium242.
            var path = fam.handle(WasteClassSpace.AMERICIUM241).id().getPath().replace("_americium241", "");
            after(path + "_americium242", fam, WasteClassSpace.AMERICIUM241);
            // The remaining three kinds share the schrabidium anchor of the same family.
            after(path + "_schrabidium", fam, WasteClassSpace.BERKELIUM247,
                    WasteClassSpace.CURIUM244, WasteClassSpace.CURIUM245);
        }

        // drum decay: waste -> depleted, tiny -> depleted tiny, with liquid and gas yields
        for (var type : WasteClassSpace.values()) {
            var yield = type.drumYield();
            // Both decay entries use the same base yield; the tiny entry passes 10 where the full
            // entry passes 1, along with a tenth of the liquid and gas yields.
            BlockEntityStorageDrum.addon(new BlockEntityStorageDrum.AddonDecay[]{
                    new BlockEntityStorageDrum.AddonDecay(() -> NUCLEAR_WASTE_SHORT.get(type),
                            () -> NUCLEAR_WASTE_SHORT_DEPLETED.stack(type), 1, yield.liquid, yield.gas),
                    new BlockEntityStorageDrum.AddonDecay(() -> NUCLEAR_WASTE_SHORT_TINY.get(type),
                            () -> NUCLEAR_WASTE_SHORT_DEPLETED_TINY.stack(type), 10, yield.liquid / 10, yield.gas / 10)});

            // SILEX tiny-waste pairs: tiny with waste, depleted tiny with depleted
            SILEXRecipes.addonTinyWaste(new SILEXRecipes.TinyWaste[]{
                    new SILEXRecipes.TinyWaste(() -> NUCLEAR_WASTE_SHORT_TINY.get(type), () -> NUCLEAR_WASTE_SHORT.get(type)),
                    new SILEXRecipes.TinyWaste(() -> NUCLEAR_WASTE_SHORT_DEPLETED_TINY.get(type), () -> NUCLEAR_WASTE_SHORT_DEPLETED.get(type))});
        }
    }

    private WasteItemsSpace() {}

    /**
     * The family is built from the enum's constants with ItemWasteShort::new, and the value
     * returned by joins(host) is what gets stored.
     */
    private static ItemFamily<WasteClassSpace, ItemWasteShort> waste(String name, ItemFamily<?, ?> host) {
        return RalveTix.REG.family(name, WasteClassSpace.class, ItemWasteShort::new, Item.Properties::new).joins(host);
    }

    private static void after(String anchor, ItemFamily<WasteClassSpace, ItemWasteShort> family, WasteClassSpace... types) {
        // Every listed kind is queued after the same anchor in the parts tab, with the stack built
        // lazily by the supplier.
        for (var type : types)
            CreativeContents.insertAfter(CreativeContents.Tab.PARTS, Library.id(anchor), () -> family.stack(type));
    }
}
