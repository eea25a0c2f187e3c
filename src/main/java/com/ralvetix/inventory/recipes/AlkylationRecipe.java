/*
 * Defines the recipe row type for the alkylation table. GenericRecipe builds both codecs around
 * the name-taking constructor, and table() ties each row back to the AlkylationRecipes singleton.
 */
package com.ralvetix.inventory.recipes;

import com.hbm.backport.RecipeSerializers;
import com.hbm.inventory.recipes.loader.GenericRecipe;
import com.hbm.inventory.recipes.loader.GenericRecipes;
import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class AlkylationRecipe extends GenericRecipe {

    public static final MapCodec<AlkylationRecipe> MAP_CODEC = GenericRecipe.mapCodec(AlkylationRecipe::new);
    public static final StreamCodec<RegistryFriendlyByteBuf, AlkylationRecipe> STREAM_CODEC = GenericRecipe.streamCodec(AlkylationRecipe::new);

    /**
     * Needs to come after both codecs, because static fields initialise in order and would
     * otherwise be passed null.
     */
    public static final RecipeSerializer<AlkylationRecipe> SERIALIZER = RecipeSerializers.of(MAP_CODEC, STREAM_CODEC);

    public AlkylationRecipe(String name) {
        super(name);
    }

    public GenericRecipes<?, ?> table() {
        return AlkylationRecipes.INSTANCE;
    }
}
