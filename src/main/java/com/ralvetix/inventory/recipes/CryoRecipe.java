/*
 * Defines cryogenic distillation rows. GenericRecipe builds both codecs around the name-taking
 * constructor, and table() points each row at the CryoRecipes singleton, whose getOutput returns
 * the last row taking a given feed fluid.
 */
package com.ralvetix.inventory.recipes;

import com.hbm.backport.RecipeSerializers;
import com.hbm.inventory.recipes.loader.GenericRecipe;
import com.hbm.inventory.recipes.loader.GenericRecipes;
import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class CryoRecipe extends GenericRecipe {

    public static final MapCodec<CryoRecipe> MAP_CODEC = GenericRecipe.mapCodec(CryoRecipe::new);
    public static final StreamCodec<RegistryFriendlyByteBuf, CryoRecipe> STREAM_CODEC = GenericRecipe.streamCodec(CryoRecipe::new);

    /**
     * Must follow both codecs, since static fields initialise in declaration order.
     */
    public static final RecipeSerializer<CryoRecipe> SERIALIZER = RecipeSerializers.of(MAP_CODEC, STREAM_CODEC);

    public CryoRecipe(String name) {
        super(name);
    }

    public GenericRecipes<?, ?> table() {
        return CryoRecipes.INSTANCE;
    }
}
