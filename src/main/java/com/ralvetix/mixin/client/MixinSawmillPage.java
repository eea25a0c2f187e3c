/*
 * Edits the recipe list that SawmillPage.rows returns. It first adds one row for each item from
 * PolymerSawmillSpace.inputs, whose output comes from PolymerSawmillSpace.output. It then copies
 * every original row, leaving out any input stack that PolymerSawmillSpace.polymer accepts. The
 * polymer rows therefore come first, and the list returned is unmodifiable.
 */
package com.ralvetix.mixin.client;

import com.hbm.integration.recipeviewer.SawmillPage;
import com.ralvetix.blocks.machine.PolymerSawmillSpace;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(SawmillPage.class)
public abstract class MixinSawmillPage {
    @ModifyReturnValue(method = "rows", at = @At("RETURN"))
    private List<SawmillPage.Recipe> ralvetix$polymerRows(List<SawmillPage.Recipe> original) {
        // The extra capacity of six is only an initial sizing hint; the list grows if inputs
        // yields more items.
        List<SawmillPage.Recipe> rows = new ArrayList<>(original.size() + 6);
        for (Item input : PolymerSawmillSpace.inputs()) {
            // The single-item stack serves both as the row's only input and as the argument to
            // output.
            ItemStack stack = new ItemStack(input);
            // The id is derived from the item's registry path, for example an item with path foo
            // gets ralvetix:sawmill/foo.
            rows.add(new SawmillPage.Recipe(
                ResourceLocation.fromNamespaceAndPath("ralvetix", "sawmill/" + BuiltInRegistries.ITEM.getKey(input).getPath()),
                List.of(stack),
                PolymerSawmillSpace.output(stack),
                0.0F
            ));
        }

        // Original rows keep their id, output and sawdust chance; only the input list is filtered.
        for (SawmillPage.Recipe row : original) {
            // A row whose inputs are all polymer is still added, but with an empty input list.
            List<ItemStack> input = row.input().stream().filter(stack -> !PolymerSawmillSpace.polymer(stack)).toList();
            rows.add(new SawmillPage.Recipe(row.id(), input, row.output(), row.sawdustChance()));
        }
        // List.copyOf returns an unmodifiable list and throws if any row is null.
        return List.copyOf(rows);
    }
}
