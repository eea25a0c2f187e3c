// Stand-in for the base mod's com.hbm.inventory.recipes.loader.GenericRecipes: only what ralvetix calls.
package com.hbm.inventory.recipes.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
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

    // Reads the rows from data/<namespace>/recipes/<path>.json, named after registryName, when that file ships.
    public void loadData() {
        ResourceLocation id = ResourceLocation.parse(registryName());
        try (InputStream in = GenericRecipes.class.getResourceAsStream("/data/" + id.getNamespace() + "/recipes/" + id.getPath() + ".json")) {
            if (in != null) replace(serializer().codec().codec().listOf()
                    .parse(JsonOps.INSTANCE, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getOrThrow());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
