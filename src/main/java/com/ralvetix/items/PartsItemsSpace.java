package com.ralvetix.items;

import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;

import net.minecraft.world.item.Item;

/**
 * Plain crafting parts: the polymer wood sticks, villager flesh, the mineral processing chain and
 * the syngas turbine blade. Their creative placement is left to the holders that anchor them
 * (CelestialBedrockOre places the mineral items).
 */
public final class PartsItemsSpace {

    // Sawn from the vinyl and PVC planks (PolymerSawmillSpace), six per plank.
    public static final Reg.Handle<Item> STICK_VINYL = part("stick_vinyl");
    public static final Reg.Handle<Item> STICK_PVC = part("stick_pvc");

    // Dropped by villagers killed by a player (SpaceItemEvents).
    public static final Reg.Handle<Item> FLESH = part("flesh");

    // Mineral ore processing, in order: raw crystal, cleaned crystal, dust.
    public static final Reg.Handle<Item> CRYSTAL_MINERAL = part("crystal_mineral");
    public static final Reg.Handle<Item> CRYSTAL_CLEANED = part("crystal_cleaned");
    public static final Reg.Handle<Item> MINERAL_DUST = part("mineral_dust");

    // Cast from stainless steel in the blade mold (BaseEditsSpace).
    public static final Reg.Handle<Item> BLADE_SYNGAS = part("blade_syngas");

    /**
     * Holds static handles only and is never instantiated.
     */
    private PartsItemsSpace() {}

    /**
     * Every part is a plain Item with default properties, registered under the given name through
     * the shared registry. No creative tab is set here.
     */
    private static Reg.Handle<Item> part(String name) {
        return RalveTix.REG.item(name, Item::new, Item.Properties::new);
    }
}
