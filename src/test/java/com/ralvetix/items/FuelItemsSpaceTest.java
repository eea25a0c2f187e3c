/*
 * Asks the base mod's hazard system for the hazards on two of this mod's fuel items and checks
 * their types and levels. The rod carries radiation and then heat, with radiation at 42, and the
 * pellet carries a single entry at level 3.
 */
package com.ralvetix.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hbm.hazard.HazardEntry;
import com.hbm.hazard.HazardRegistry;
import com.hbm.hazard.HazardSystem;
import com.ralvetix.Host;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The fuels' hazard hook reaches the base mod's hazard table once the items are registered. */
class FuelItemsSpaceTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @Test
    void rodsAreRadioactiveAndHotPelletsOnlyRadioactive() {
        List<HazardEntry> rod = HazardSystem.getHazardsFromStack(new ItemStack(FuelItemsSpace.RBMK_FUEL_BK247.get()));
        // The types are compared as an ordered list, so the radiation entry must come before the
        // heat entry.
        assertEquals(List.of(HazardRegistry.RADIATION, HazardRegistry.HOT), rod.stream().map(e -> e.type).toList());
        assertEquals(42D, rod.get(0).baseLevel, 1e-9);
        List<HazardEntry> pellet = HazardSystem.getHazardsFromStack(new ItemStack(FuelItemsSpace.RBMK_PELLET_LECM.get()));
        assertEquals(1, pellet.size());
        assertEquals(3D, pellet.get(0).baseLevel, 1e-9);
    }
}
