/*
 * Maps fluids to their filled bucket items and registers this mod's fluid containers with the
 * shared FluidContainerRows list. The static block runs once, when the class is first initialized.
 * It adds rows for ore blocks, drinks, a honey bottle and dry ice. Each row pairs a full
 * container, an optional drained one, a fluid and an amount, all given as suppliers, so the
 * registered objects are fetched only when those suppliers are called. filledBucket does not use
 * the rows.
 */
package com.ralvetix.inventory;

import com.hbm.capability.FluidContainerRows;
import com.hbm.config.BalanceConfig;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.items.ModItems;
import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.blocks.ore.CelestialOre;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.inventory.fluid.FluidsSpace;
import com.ralvetix.items.FoodItemsSpace;
import com.ralvetix.items.TerrainItemsSpace;

import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

public final class FluidContainersSpace {
    private FluidContainersSpace() {}

    /**
     * Each special bucket accepts two fluids: the registered fluid and the source fluid of the
     * matching terrain block, so either form yields the same bucket. A fluid that matches nothing
     * gives ItemStack.EMPTY rather than null.
     */
    public static ItemStack filledBucket(@Nullable Fluid content) {
        if (content == NTMFluids.MERCURY
                || content == TerrainBlocksSpace.MERCURY_FLUID.source().get())
            return new ItemStack(TerrainItemsSpace.BUCKET_MERCURY.get());
        if (content == FluidsSpace.bromine()
                || content == TerrainBlocksSpace.BROMINE_FLUID.source().get())
            return new ItemStack(TerrainItemsSpace.BUCKET_BROMINE.get());
        if (content == FluidsSpace.ccl()
                || content == TerrainBlocksSpace.CCL_FLUID.source().get())
            return new ItemStack(TerrainItemsSpace.BUCKET_CCL.get());
        // Milk maps to the vanilla milk bucket, whether it is this mod's milk or a fluid
        // registered as minecraft:milk.
        if (content != null && (content == FluidsSpace.milk() || NativeMilk.matches(content)))
            return new ItemStack(Items.MILK_BUCKET);
        return ItemStack.EMPTY;
    }

    /**
     * The nested holder makes the registry lookup run on the first use of matches, not when the
     * outer class loads. The lookup happens only once. VALUE stays null when no minecraft:milk
     * fluid is registered at that point, and then nothing matches here.
     */
    private static final class NativeMilk {
        private static final @Nullable Fluid VALUE =
                BuiltInRegistries.FLUID.getOptional(ResourceLocation.withDefaultNamespace("milk")).orElse(null);

        private static boolean matches(@Nullable Fluid content) {
            return VALUE != null && content == VALUE;
        }
    }

    static {
        // Ore rows have no drained container. Each celestial body listed for an ore gets its own
        // row, and the lambda captures that body.
        for (SolarSystem.Body b : CelestialOre.OIL.bodies())
            row(() -> CelestialOre.OIL.block(b), null, () -> NTMFluids.OIL, () -> 250);
        row(CelestialOre.GAS::host, null, () -> NTMFluids.GAS, () -> 100);
        for (SolarSystem.Body b : CelestialOre.GAS.bodies())
            row(() -> CelestialOre.GAS.block(b), null, () -> NTMFluids.GAS, () -> 100);
        // Shale yield depends on the 528 balance setting.
        IntSupplier shaleAmount = () -> BalanceConfig.enable528 ? 50 : 250;
        // The supplier reads BalanceConfig.enable528 each time it is called, so the amount follows
        // the current setting: 50 when it is enabled, 250 otherwise.
        row(CelestialOre.SHALE::host, null, () -> NTMFluids.GAS, shaleAmount);
        for (SolarSystem.Body b : CelestialOre.SHALE.bodies())
            row(() -> CelestialOre.SHALE.block(b), null, () -> NTMFluids.GAS, shaleAmount);

        row(FoodItemsSpace.GLASS_SMILK::get, FoodItemsSpace.GLASS_EMPTY::get, FluidsSpace::smilk, () -> 100);
        row(ModItems.COFFEE::get, FoodItemsSpace.CMUG_EMPTY::get, FluidsSpace::coffee, () -> 100);

        row(FoodItemsSpace.TEACUP::get, FoodItemsSpace.TEACUP_EMPTY::get, FluidsSpace::tea, () -> 100);

        row(FoodItemsSpace.BOTTLE_HONEY::get, () -> Items.GLASS_BOTTLE, FluidsSpace::honey, () -> 100);

        row(ModBlocksSpace.DRY_ICE::get, null, () -> NTMFluids.CARBONDIOXIDE, () -> 1000);

    }

    private static void row(Supplier<? extends ItemLike> full,
                            @Nullable Supplier<? extends ItemLike> drained,
                            Supplier<Fluid> content, IntSupplier amount) {
        // The raw casts fit these suppliers to the Row constructor, and the Holder argument is
        // null for every row added here.
        FluidContainerRows.addon(new FluidContainerRows.Row(
                (Supplier) full, (Holder) null, (Supplier) drained, content, amount));
    }
}
