/*
 * Maps polymer sawmill inputs to outputs: each vinyl or PVC log gives six of the matching planks,
 * each plank gives six of the matching sticks, and either stick gives one dust item. `polymer`
 * accepts exactly the six items that `inputs` lists, and `output` returns null exactly when
 * `polymer` is false, so callers can test with either.
 */
package com.ralvetix.blocks.machine;

import com.hbm.items.ModItems;
import com.ralvetix.blocks.FloraBlocksSpace;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.items.PartsItemsSpace;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;

import org.jspecify.annotations.Nullable;

public final class PolymerSawmillSpace {

    private PolymerSawmillSpace() { }

    /**
     * True for either stick item; both `polymer` and `output` build on it, so a stick added here
     * changes both.
     */
    public static boolean stick(ItemStack stack) {
        return stack.is(PartsItemsSpace.STICK_VINYL.get())
                || stack.is(PartsItemsSpace.STICK_PVC.get());
    }

    public static boolean polymer(ItemStack stack) {
        return stick(stack)
                || stack.is(TerrainBlocksSpace.VINYL_PLANKS.get().asItem())
                || stack.is(TerrainBlocksSpace.PVC_PLANKS.get().asItem())
                || stack.is(FloraBlocksSpace.VINYL_LOG.get().asItem())
                || stack.is(FloraBlocksSpace.PVC_LOG.get().asItem());
    }

    /**
     * Checks run in the order sticks, planks, logs, and the first match wins; each call builds a
     * fresh stack, so the caller owns and may change it.
     */
    public static @Nullable ItemStack output(ItemStack input) {
        if (stick(input)) return new ItemStack(ModItems.DUST.get());
        if (input.is(TerrainBlocksSpace.VINYL_PLANKS.get().asItem())) {
            return new ItemStack(PartsItemsSpace.STICK_VINYL.get(), 6);
        }
        if (input.is(TerrainBlocksSpace.PVC_PLANKS.get().asItem())) {
            return new ItemStack(PartsItemsSpace.STICK_PVC.get(), 6);
        }
        if (input.is(FloraBlocksSpace.VINYL_LOG.get().asItem())) {
            return new ItemStack(TerrainBlocksSpace.VINYL_PLANKS.get(), 6);
        }
        if (input.is(FloraBlocksSpace.PVC_LOG.get().asItem())) {
            return new ItemStack(TerrainBlocksSpace.PVC_PLANKS.get(), 6);
        }
        // Reached only by input that `polymer` rejects.
        return null;
    }

    /**
     * Holds the same six items `polymer` accepts, in log, stick, plank order; List.of makes the
     * result unmodifiable.
     */
    public static List<Item> inputs() {
        return List.of(
                FloraBlocksSpace.VINYL_LOG.get().asItem(),
                FloraBlocksSpace.PVC_LOG.get().asItem(),
                PartsItemsSpace.STICK_VINYL.get(),
                PartsItemsSpace.STICK_PVC.get(),
                TerrainBlocksSpace.VINYL_PLANKS.get().asItem(),
                TerrainBlocksSpace.PVC_PLANKS.get().asItem());
    }
}
