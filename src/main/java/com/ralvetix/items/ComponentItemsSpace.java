/*
 * Registers the space parts through RalveTix.REG: single circuit items, a chunk_ore and an
 * item_expensive family tied to the base mod's families, coke dust variants and mineral clumps.
 * Each item then gets a spot in the PARTS creative tab next to an existing item, and each coke
 * dust is registered as fuel. Static field initializers and the two static blocks run in textual
 * order, so every handle exists before a block uses it. Item lookups stay inside suppliers, so
 * .get() is only called when a stack is built.
 */
package com.ralvetix.items;

import com.hbm.handler.FuelHandler;
import com.hbm.inventory.OreDictManager;
import com.hbm.items.CreativeContents;
import com.hbm.items.ItemExpensive;
import com.hbm.items.ModItems;
import com.hbm.items.machine.EnumCokeType;
import com.hbm.lib.Library;
import com.hbm.registration.ItemFamily;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.items.special.ItemMineralOreSpace;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Space circuits, ore chunks, expensive parts, coke dusts and mineral clumps,
 * with their creative placement.
 */
public final class ComponentItemsSpace {

    private ComponentItemsSpace() {}

    // ---- Generic circuits ----
    public static final Reg.Handle<Item> CIRCUIT_GAAS = circuit("gaas");
    public static final Reg.Handle<Item> CIRCUIT_AVIONICS = circuit("avionics");
    public static final Reg.Handle<Item> CIRCUIT_AERO = circuit("aero");
    public static final Reg.Handle<Item> CIRCUIT_CAPACITOR_LANTHANIUM = circuit("capacitor_lanthanium");
    public static final Reg.Handle<Item> CIRCUIT_PROCESST1 = circuit("processt1");
    public static final Reg.Handle<Item> CIRCUIT_PROCESST2 = circuit("processt2");
    public static final Reg.Handle<Item> CIRCUIT_PROCESST3 = circuit("processt3");
    public static final Reg.Handle<Item> CIRCUIT_GASCHIP = circuit("gaschip");
    public static final Reg.Handle<Item> CIRCUIT_HFCHIP = circuit("hfchip");
    public static final Reg.Handle<Item> CIRCUIT_MOLYCHIP = circuit("molychip");

    // ---- Chunks ----
    public enum ChunkType { PENTLANDITE }
    /**
     * Keyed by ChunkType under the chunk_ore prefix and tied to ModItems.CHUNK_ORE through joins,
     * so PENTLANDITE extends the base mod's chunk set instead of starting a separate family.
     */
    public static final ItemFamily<ChunkType, Item> CHUNK_ORE =
            RalveTix.REG.family("chunk_ore", ChunkType.class, (p, t) -> new Item(p), Item.Properties::new)
                    .joins(ModItems.CHUNK_ORE);

    // ---- item_expensive variants ----
    public enum ExpensiveType { STAINLESS_BEAM, AVIONICS, ASTRO }
    /**
     * Each ExpensiveType constant becomes an ItemExpensive under the item_expensive prefix, tied
     * to ModItems.ITEM_EXPENSIVE the same way as the chunks.
     */
    public static final ItemFamily<ExpensiveType, ItemExpensive> ITEM_EXPENSIVE =
            RalveTix.REG.family("item_expensive", ExpensiveType.class,
                    (p, t) -> new ItemExpensive(p), Item.Properties::new)
                    .joins(ModItems.ITEM_EXPENSIVE);

    // ---- Coke dusts ----
    public static final ItemFamily<EnumCokeType, Item> POWDER_COKE =
            RalveTix.REG.family("powder_coke", EnumCokeType.class, (p, t) -> new Item(p), Item.Properties::new);
    // ---- Mineral clumps ----
    public static final ItemFamily<ItemMineralOreSpace.Clump, ItemMineralOreSpace> CLUMP =
            RalveTix.REG.family(ItemMineralOreSpace.Clump.class,
                            t -> "clump_" + t.name().toLowerCase(Locale.ROOT),
                            (p, t) -> new ItemMineralOreSpace(p, t), Item.Properties::new);

    /**
     * Prefixes the name to build the registry id, so circuit("gaas") registers circuit_gaas as a
     * plain Item with default properties.
     */
    private static Reg.Handle<Item> circuit(String name) {
        return RalveTix.REG.item("circuit_" + name, Item::new, Item.Properties::new);
    }

    /**
     * All given handles are inserted after the same anchor in PARTS, and Library.id puts a bare
     * anchor name in the base mod's namespace.
     */
    @SafeVarargs
    private static void after(String anchor, Reg.Handle<? extends Item>... circuits) {
        for (Reg.Handle<? extends Item> circuit : circuits) {
            CreativeContents.insertAfter(CreativeContents.Tab.PARTS, Library.id(anchor),
                    () -> new ItemStack(circuit.get()));
        }
    }

    static {
        // Adds one insertion per Clump constant, anchored on this mod's own mineral_dust, so the
        // anchor is built with the ralvetix namespace and not with Library.id.
        for (ItemMineralOreSpace.Clump clump : ItemMineralOreSpace.Clump.values()) {
            CreativeContents.insertAfter(CreativeContents.Tab.PARTS,
                    ResourceLocation.fromNamespaceAndPath("ralvetix", "mineral_dust"),
                    () -> new ItemStack(CLUMP.get(clump)));
        }
        // Every coke dust burns for 3200 ticks.
        FuelHandler.addon(out -> {
            // The loop covers every EnumCokeType constant, so a new coke type gets the same fuel
            // value without changes here.
            for (EnumCokeType coke : EnumCokeType.values()) out.accept(POWDER_COKE.get(coke), 16 * 200);
        });
    }

    private static TagKey<Item> cokeDust(EnumCokeType coke) {
        // The switch has no default, so adding an EnumCokeType constant stops compilation until it
        // is mapped here.
        return switch (coke) {
            case COAL -> OreDictManager.COALCOKE.dust();
            case LIGNITE -> OreDictManager.LIGCOKE.dust();
            case PETROLEUM -> OreDictManager.PETCOKE.dust();
        };
    }

    static {
        // Extends: hbm:circuit_bismoid
        after("circuit_bismoid", CIRCUIT_AVIONICS, CIRCUIT_AERO, CIRCUIT_GAAS);
        // These seven circuits share one anchor, the base mod's quantum controller circuit.
        after("circuit_controller_quantum",
                CIRCUIT_CAPACITOR_LANTHANIUM, CIRCUIT_PROCESST1, CIRCUIT_PROCESST2,
                CIRCUIT_PROCESST3, CIRCUIT_GASCHIP, CIRCUIT_HFCHIP, CIRCUIT_MOLYCHIP);
        // handle() picks the single family member that is placed here.
        after("chunk_ore_cryolite", CHUNK_ORE.handle(ChunkType.PENTLANDITE));
        after("item_expensive_degenerate_matter",
                ITEM_EXPENSIVE.handle(ExpensiveType.STAINLESS_BEAM),
                ITEM_EXPENSIVE.handle(ExpensiveType.AVIONICS),
                ITEM_EXPENSIVE.handle(ExpensiveType.ASTRO));
        // The three coke dusts sit next to the base mod's petroleum coke item.
        after("coke_petroleum",
                POWDER_COKE.handle(EnumCokeType.COAL),
                POWDER_COKE.handle(EnumCokeType.LIGNITE),
                POWDER_COKE.handle(EnumCokeType.PETROLEUM));
    }
}
