/*
 * Holds the alkylation recipe table as a singleton, registered under its registry name and read
 * through AlkylationRecipe's serializer. getOutput looks rows up by input fluid.
 */
package com.ralvetix.inventory.recipes;

import com.hbm.inventory.recipes.loader.SimpleGenericRecipes;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

public class AlkylationRecipes extends SimpleGenericRecipes<AlkylationRecipe> {

    public static final int FEED = 100;

    public static final AlkylationRecipes INSTANCE = new AlkylationRecipes();

    protected String registryName() { return "ralvetix:alkylation"; }

    protected net.minecraft.world.item.crafting.RecipeSerializer<AlkylationRecipe> serializer() {
        return AlkylationRecipe.SERIALIZER;
    }

    /** The last recipe taking {@code feed} as an input fluid, or {@code null} when none does. */
    public @Nullable AlkylationRecipe getOutput(@Nullable Fluid feed) {
        // findLast means that when several recipes share the feed fluid, the later one is
        // returned, not the first.
        return byInputFluid().findLast(feed);
    }
}
