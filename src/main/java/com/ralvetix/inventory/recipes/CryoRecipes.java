package com.ralvetix.inventory.recipes;

import com.hbm.inventory.recipes.loader.SimpleGenericRecipes;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/** Cryogenic distillation recipes. */
public class CryoRecipes extends SimpleGenericRecipes<CryoRecipe> {

    public static final int FEED = 100;

    public static final CryoRecipes INSTANCE = new CryoRecipes();

    protected String registryName() { return "ralvetix:cryo_distill"; }

    protected net.minecraft.world.item.crafting.RecipeSerializer<CryoRecipe> serializer() {
        return CryoRecipe.SERIALIZER;
    }

    /** The last recipe taking {@code feed} as an input fluid, or {@code null} when none does. */
    public @Nullable CryoRecipe getOutput(@Nullable Fluid feed) {
        // Later recipes for the same feed fluid shadow earlier ones; null or unmatched feed gives
        // null.
        return byInputFluid().findLast(feed);
    }
}
