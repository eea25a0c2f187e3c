// Stand-in for the base mod's com.hbm.inventory.recipes.loader.GenericRecipe: only what ralvetix calls.
package com.hbm.inventory.recipes.loader;

import com.google.gson.JsonParser;
import com.hbm.inventory.fluid.FluidStackNTM;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.recipes.ingredient.CountIngredient;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;

import org.jspecify.annotations.Nullable;

public abstract class GenericRecipe implements Recipe<RecipeInput> {
    public final String name;
    public CountIngredient @Nullable [] inputItem;
    public FluidStackNTM[] inputFluid = new FluidStackNTM[0];
    public Outputs[] outputItem = new Outputs[0];
    public FluidStackNTM[] outputFluid = new FluidStackNTM[0];
    public int duration = 100;
    public long power;

    public GenericRecipe(String name) {
        this.name = name;
    }

    public abstract GenericRecipes<?, ?> table();

    public Outputs[] outputItems() {
        return outputItem;
    }

    // The recipe's id: its name under the table's namespace and path, e.g. ralvetix:alkylation/<name>.
    public ResourceKey<Recipe<?>> recipeId() {
        ResourceLocation table = ResourceLocation.parse(table().registryName());
        String path = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/._-]", "_");
        return ResourceKey.create(Registries.RECIPE, ResourceLocation.fromNamespaceAndPath(table.getNamespace(), table.getPath() + "/" + path));
    }

    protected void input(List<Component> list) {
        if (inputItem != null)
            for (CountIngredient ing : inputItem) {
                ItemStack shown = ing.extractForCyclingDisplay(20);
                if (!shown.isEmpty()) list.add(Component.literal("  " + shown.getCount() + "x ").append(shown.getHoverName()));
            }
        for (FluidStackNTM fluid : inputFluid)
            list.add(Component.literal("  " + fluid.amount() + "mB ").append(NTMFluidProperties.getDisplayName(fluid.type())));
    }

    public static <R extends GenericRecipe> MapCodec<R> mapCodec(Function<String, R> factory) {
        return RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.fieldOf("name").forGetter((R r) -> r.name),
                CountIngredient.CODEC.listOf().optionalFieldOf("inputItem", List.of()).forGetter((R r) -> r.inputItem == null ? List.of() : List.of(r.inputItem)),
                FluidStackNTM.CODEC.listOf().optionalFieldOf("inputFluid", List.of()).forGetter((R r) -> List.of(r.inputFluid)),
                Outputs.CODEC.listOf().optionalFieldOf("outputItem", List.of()).forGetter((R r) -> List.of(r.outputItem)),
                FluidStackNTM.CODEC.listOf().optionalFieldOf("outputFluid", List.of()).forGetter((R r) -> List.of(r.outputFluid)),
                Codec.INT.optionalFieldOf("duration", 100).forGetter((R r) -> r.duration),
                Codec.LONG.optionalFieldOf("power", 0L).forGetter((R r) -> r.power)
        ).apply(i, (name, items, fluids, outputs, outFluids, duration, power) -> {
            R r = factory.apply(name);
            r.inputItem = items.isEmpty() ? null : items.toArray(CountIngredient[]::new);
            r.inputFluid = fluids.toArray(FluidStackNTM[]::new);
            r.outputItem = outputs.toArray(Outputs[]::new);
            r.outputFluid = outFluids.toArray(FluidStackNTM[]::new);
            r.duration = duration;
            r.power = power;
            return r;
        }));
    }

    public static <R extends GenericRecipe, X> MapCodec<R> mapCodec(Function<String, R> factory, MapCodec<X> extra,
            BiConsumer<R, X> apply, Function<R, X> extract) {
        MapCodec<R> base = mapCodec(factory);
        return RecordCodecBuilder.mapCodec(i -> i.group(base.forGetter((R r) -> r), extra.forGetter(extract))
                .apply(i, (r, x) -> {
                    apply.accept(r, x);
                    return r;
                }));
    }

    public static <R extends GenericRecipe> StreamCodec<RegistryFriendlyByteBuf, R> streamCodec(Function<String, R> factory) {
        return json(mapCodec(factory).codec());
    }

    public static <R extends GenericRecipe, X> StreamCodec<RegistryFriendlyByteBuf, R> streamCodec(Function<String, R> factory,
            StreamCodec<RegistryFriendlyByteBuf, X> extra, BiConsumer<R, X> apply, Function<R, X> extract) {
        StreamCodec<RegistryFriendlyByteBuf, R> base = streamCodec(factory);
        return StreamCodec.of((buf, r) -> {
            base.encode(buf, r);
            extra.encode(buf, extract.apply(r));
        }, buf -> {
            R r = base.decode(buf);
            apply.accept(r, extra.decode(buf));
            return r;
        });
    }

    private static <R> StreamCodec<RegistryFriendlyByteBuf, R> json(Codec<R> codec) {
        return StreamCodec.of((buf, r) -> {
            byte[] bytes = codec.encodeStart(JsonOps.INSTANCE, r).result().orElseThrow().toString().getBytes(StandardCharsets.UTF_8);
            buf.writeInt(bytes.length);
            buf.writeBytes(bytes);
        }, buf -> {
            byte[] bytes = new byte[buf.readInt()];
            buf.readBytes(bytes);
            return codec.parse(JsonOps.INSTANCE, JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8))).result().orElseThrow();
        });
    }
}
