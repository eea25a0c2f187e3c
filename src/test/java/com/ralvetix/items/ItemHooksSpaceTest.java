/*
 * Exercises the hooks that connect this mod's items to base-mod machines and tables: a storage
 * drum turning waste into depleted waste, the SILEX pairing of tiny waste with full waste, coke
 * burn times and the hazards of RBMK fuel. Each test starts the host itself rather than relying on
 * shared setup. The drum entity is built with an empty entity type and ticked by hand instead of
 * through the level.
 */
package com.ralvetix.items;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.blockentity.machine.BlockEntityStorageDrum;
import com.hbm.handler.FuelHandler;
import com.hbm.hazard.HazardEntry;
import com.hbm.hazard.HazardRegistry;
import com.hbm.hazard.HazardSystem;
import com.hbm.inventory.recipes.SILEXRecipes;
import com.ralvetix.Host;
import com.ralvetix.items.WasteItemsSpace.WasteClassSpace;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

class ItemHooksSpaceTest {

    @Test
    void wasteDecaysInTheDrumAndPairsForSilex() throws Exception {
        Host.start();
        // The drum block is not in the stand-in: the drum's entity stands alone in the overworld.
        BlockEntityStorageDrum drum = new BlockEntityStorageDrum(new BlockEntityType<>((p, s) -> null, Set.of(), null),
                new BlockPos(-1500, 90, -1500), Blocks.STONE.defaultBlockState());
        drum.setLevel(Launcher.server.overworld());
        WasteClassSpace type = WasteClassSpace.AMERICIUM241;
        // The waste item must be registered under the ralvetix namespace, not under the base
        // mod's.
        assertEquals("ralvetix", BuiltInRegistries.ITEM.getKey(WasteItemsSpace.NUCLEAR_WASTE_SHORT.get(type)).getNamespace());
        drum.setItem(0, new ItemStack(WasteItemsSpace.NUCLEAR_WASTE_SHORT.get(type), 4));
        drum.setItem(1, new ItemStack(WasteItemsSpace.NUCLEAR_WASTE_SHORT_TINY.get(type), 1));
        // Ticks until both slots have turned into depleted waste, capped at 20,000 ticks so that a
        // drum that never decays ends the loop and fails the assertions below.
        for (int i = 0; i < 20_000 && !(drum.getItem(0).is(WasteItemsSpace.NUCLEAR_WASTE_SHORT_DEPLETED.get(type))
                && drum.getItem(1).is(WasteItemsSpace.NUCLEAR_WASTE_SHORT_DEPLETED_TINY.get(type))); i++) drum.tickServer();
        assertTrue(drum.getItem(0).is(WasteItemsSpace.NUCLEAR_WASTE_SHORT_DEPLETED.get(type)));
        assertEquals(4, drum.getItem(0).getCount());
        assertTrue(drum.getItem(1).is(WasteItemsSpace.NUCLEAR_WASTE_SHORT_DEPLETED_TINY.get(type)));
        var yield = type.drumYield();
        // Four full items each give the full yield and the tiny item gives a tenth of it; with a
        // liquid yield of 100 that is 4 × 100 + 100 / 10 = 410.
        assertEquals(4L * yield.liquid + yield.liquid / 10, drum.wasteLiquid);
        assertEquals(4L * yield.gas + yield.gas / 10, drum.wasteGas);

        // tinyWasteOf maps a tiny waste item to its full-size item for both plain and depleted
        // waste; Curium-245 checks a second waste class.
        assertSame(WasteItemsSpace.NUCLEAR_WASTE_SHORT.get(type), SILEXRecipes.tinyWasteOf(WasteItemsSpace.NUCLEAR_WASTE_SHORT_TINY.get(type)));
        assertSame(WasteItemsSpace.NUCLEAR_WASTE_SHORT_DEPLETED.get(WasteClassSpace.CURIUM245),
                SILEXRecipes.tinyWasteOf(WasteItemsSpace.NUCLEAR_WASTE_SHORT_DEPLETED_TINY.get(WasteClassSpace.CURIUM245)));
    }

    @Test
    void cokeBurnsAndRbmkFuelsCarryTheirHazards() throws Exception {
        Host.start();
        // Every coke type's powder must burn for 3200.
        for (var coke : com.hbm.items.machine.EnumCokeType.values())
            assertEquals(3200, FuelHandler.getBurnTime(ComponentItemsSpace.POWDER_COKE.get(coke)));

        // The rod has two entries, radiation at 42 first and heat second; the pellet of the same
        // fuel below has one radiation entry at 5.25.
        List<HazardEntry> rod = HazardSystem.getHazardsFromStack(new ItemStack(FuelItemsSpace.RBMK_FUEL_BK247.get()));
        assertEquals(2, rod.size());
        assertSame(HazardRegistry.RADIATION, rod.get(0).type);
        assertEquals(42D, rod.get(0).baseLevel, 1e-9);
        assertSame(HazardRegistry.HOT, rod.get(1).type);
        List<HazardEntry> pellet = HazardSystem.getHazardsFromStack(new ItemStack(FuelItemsSpace.RBMK_PELLET_BK247.get()));
        assertEquals(1, pellet.size(), "pellets are not hot");
        assertEquals(5.25D, pellet.get(0).baseLevel, 1e-9);
    }
}
