/*
 * Defines atmospheric reaction rows, loaded and synced through GenericRecipe's codecs and tied to
 * the AtmosphereRecipes singleton by table(). Unlike the plain rows, the map codec adds a shape
 * check.
 */
package com.ralvetix.inventory.recipes;

import com.hbm.backport.RecipeSerializers;
import com.hbm.inventory.recipes.loader.GenericRecipe;
import com.hbm.inventory.recipes.loader.GenericRecipes;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class AtmosphereRecipe extends GenericRecipe {

    /**
     * Rejects a row unless it has at least one input fluid and exactly one output fluid. For
     * example, two inputs and one output pass, while one input and two outputs fail. The stream
     * codec below applies no such check.
     */
    public static final MapCodec<AtmosphereRecipe> MAP_CODEC = GenericRecipe.mapCodec(AtmosphereRecipe::new)
            .validate(row -> row.inputFluid.length == 0 || row.outputFluid.length != 1
                    ? DataResult.error(() -> "an atmospheric reaction takes gases into exactly one gas")
                    : DataResult.success(row));
    public static final StreamCodec<RegistryFriendlyByteBuf, AtmosphereRecipe> STREAM_CODEC = GenericRecipe.streamCodec(AtmosphereRecipe::new);

    public static final RecipeSerializer<AtmosphereRecipe> SERIALIZER = RecipeSerializers.of(MAP_CODEC, STREAM_CODEC);

    public AtmosphereRecipe(String name) {
        super(name);
    }

    public GenericRecipes<?, ?> table() {
        return AtmosphereRecipes.INSTANCE;
    }
}
