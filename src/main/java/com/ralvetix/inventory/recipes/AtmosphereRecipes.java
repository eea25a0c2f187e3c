/*
 * Holds the atmospheric reaction table as a singleton under its registry name, reading rows
 * through AtmosphereRecipe's serializer, which rejects rows that do not turn gases into exactly
 * one gas.
 */
package com.ralvetix.inventory.recipes;

import com.hbm.inventory.recipes.loader.SimpleGenericRecipes;

import net.minecraft.world.item.crafting.RecipeSerializer;

public class AtmosphereRecipes extends SimpleGenericRecipes<AtmosphereRecipe> {

    public static final int SCALE = 64;

    public static final AtmosphereRecipes INSTANCE = new AtmosphereRecipes();

    protected String registryName() { return "ralvetix:atmosphere"; }

    protected net.minecraft.world.item.crafting.RecipeSerializer<AtmosphereRecipe> serializer() {
        return AtmosphereRecipe.SERIALIZER;
    }
}
