package com.ralvetix.explosion;

import com.hbm.blockentity.bomb.CustomNukeEntries;
import com.hbm.items.ModItems;

import java.util.Map;

import net.minecraft.world.item.Item;

/**
 * Removes the balefire eggs from the custom nuke table and registers the antimatter particle and
 * pellet as antimatter-stage entries.
 */
public final class AntimatterEditsSpace {

    private AntimatterEditsSpace() {
    }

    public static void install() {
        // Registers the edit under the "ralvetix" key; the table changes only when the edit set
        // applies its entries.
        CustomNukeEntries.EDITS.install("ralvetix", AntimatterEditsSpace::entries);
    }

    private static void entries(Map<Item, CustomNukeEntries.Entry> table) {
        // Both balefire eggs are removed before the antimatter items go in, so neither egg stays a
        // valid ingredient.
        table.remove(ModItems.EGG_BALEFIRE_SHARD.get());
        table.remove(ModItems.EGG_BALEFIRE.get());
        table.put(ModItems.PARTICLE_AMAT.get(), new CustomNukeEntries.Entry(CustomNukeEntries.Stage.AMAT, 5.0F, false));
        // The pellet adds 45 to the antimatter stage against 5 for a single particle.
        table.put(ModItems.PELLET_ANTIMATTER.get(), new CustomNukeEntries.Entry(CustomNukeEntries.Stage.AMAT, 45.0F, false));
    }
}
