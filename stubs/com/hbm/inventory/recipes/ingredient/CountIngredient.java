// Stand-in for the base mod's com.hbm.inventory.recipes.ingredient.CountIngredient: only what ralvetix calls.
package com.hbm.inventory.recipes.ingredient;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Predicate;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public record CountIngredient(Ingredient ingredient, int count) implements Predicate<ItemStack> {
    public static final Codec<CountIngredient> CODEC = RecordCodecBuilder.create(i -> i.group(
            Ingredient.CODEC.fieldOf("ingredient").forGetter(CountIngredient::ingredient),
            Codec.INT.optionalFieldOf("count", 1).forGetter(CountIngredient::count)
    ).apply(i, CountIngredient::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, CountIngredient> STREAM_CODEC = StreamCodec.of(
            (buf, ing) -> {
                Ingredient.CONTENTS_STREAM_CODEC.encode(buf, ing.ingredient());
                buf.writeInt(ing.count());
            },
            buf -> new CountIngredient(Ingredient.CONTENTS_STREAM_CODEC.decode(buf), buf.readInt()));

    @Override
    public boolean test(ItemStack stack) {
        return ingredient.test(stack) && stack.getCount() >= count;
    }

    public java.util.List<ItemStack> displayStacks() {
        return java.util.Arrays.stream(ingredient.getItems()).map(s -> s.copyWithCount(count)).toList();
    }

    public ItemStack extractForCyclingDisplay(long millis, int period) {
        ItemStack[] items = ingredient.getItems();
        if (items.length == 0) return ItemStack.EMPTY;
        return items[(int) (millis / Math.max(1, period) % items.length)].copyWithCount(count);
    }

    public ItemStack extractForCyclingDisplay(int period) {
        return extractForCyclingDisplay(System.currentTimeMillis(), period);
    }
}
