// Stand-in for the base mod's com.hbm.inventory.recipes.loader.GenericRecipes: only what ralvetix calls.
package com.hbm.inventory.recipes.loader;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.crafting.RecipeSerializer;

import org.jspecify.annotations.Nullable;

public abstract class GenericRecipes<R extends GenericRecipe, I> {
    public static final RandomSource RNG = RandomSource.create();

    private final List<R> rows = new ArrayList<>();
    private @Nullable I index;

    protected abstract String registryName();

    protected abstract RecipeSerializer<R> serializer();

    protected abstract I indexRows(List<R> rows);

    public List<R> recipes() {
        return List.copyOf(rows);
    }

    public I index() {
        if (index == null) index = indexRows(recipes());
        return index;
    }

    public void replace(List<? extends R> recipes) {
        rows.clear();
        rows.addAll(recipes);
        index = null;
    }

    public void load(JsonElement json) {
        replace(serializer().codec().codec().listOf().parse(JsonOps.INSTANCE, json).result().orElseThrow());
    }
}
