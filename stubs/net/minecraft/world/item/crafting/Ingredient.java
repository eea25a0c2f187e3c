// Stand-in for the game's net.minecraft.world.item.crafting.Ingredient: only what ralvetix calls.
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());
    // One {"item": id} or {"tag": id} object, or a list of them.
    private static final MapCodec<Value> VALUE_CODEC = new MapCodec<>() {
        @Override
        public <T> DataResult<Value> decode(DynamicOps<T> ops, MapLike<T> input) {
            T item = input.get("item");
            if (item != null) return BuiltInRegistries.ITEM.byNameCodec().parse(ops, item).map(i -> new ItemValue(new ItemStack(i)));
            T tag = input.get("tag");
            if (tag != null) return ResourceLocation.CODEC.parse(ops, tag).map(id -> new TagValue(TagKey.create(Registries.ITEM, id)));
            return DataResult.error(() -> "An ingredient needs an item or a tag");
        }

        @Override
        public <T> RecordBuilder<T> encode(Value value, DynamicOps<T> ops, RecordBuilder<T> prefix) {
            return value instanceof TagValue(TagKey<Item> tag)
                    ? prefix.add("tag", ResourceLocation.CODEC.encodeStart(ops, tag.location()))
                    : prefix.add("item", BuiltInRegistries.ITEM.byNameCodec().encodeStart(ops, ((ItemValue) value).item().getItem()));
        }
    };
    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(Ingredient input, DynamicOps<T> ops, T prefix) {
            return input.values.size() == 1
                    ? VALUE_CODEC.codec().encode(input.values.get(0), ops, prefix)
                    : VALUE_CODEC.codec().listOf().encode(input.values, ops, prefix);
        }

        @Override
        public <T> DataResult<Pair<Ingredient, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<MapLike<T>> map = ops.getMap(input);
            if (map.isSuccess()) return map.flatMap(m -> VALUE_CODEC.decode(ops, m)).map(v -> Pair.of(new Ingredient(List.of(v)), input));
            return VALUE_CODEC.codec().listOf().decode(ops, input).map(p -> Pair.of(new Ingredient(p.getFirst()), p.getSecond()));
        }
    };
    // Sent as the list of matching stacks (item id and count).
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, ingredient) -> {
                // Only the item id and count are written, so data components are lost on the way.
                // The game sends whole stacks with their components.
                ItemStack[] items = ingredient.getItems();
                buf.writeVarInt(items.length);
                for (ItemStack stack : items) {
                    buf.writeVarInt(BuiltInRegistries.ITEM.getId(stack.getItem()));
                    buf.writeVarInt(stack.getCount());
                }
            },
            buf -> {
                int n = buf.readVarInt();
                List<Value> values = new ArrayList<>(n);
                for (int i = 0; i < n; i++) values.add(new ItemValue(new ItemStack(BuiltInRegistries.ITEM.byId(buf.readVarInt()), buf.readVarInt())));
                return new Ingredient(values);
            });

    private final List<Value> values;
    @Nullable
    private ItemStack[] itemStacks;

    private Ingredient(List<Value> values) {
        this.values = List.copyOf(values);
    }

    public static Ingredient of(ItemLike... items) {
        // Air stays here as an entry holding an empty stack. The game drops empty stacks for this
        // overload as well, as the ItemStack overload below does.
        return new Ingredient(Arrays.stream(items).map(i -> (Value) new ItemValue(new ItemStack(i))).toList());
    }

    public static Ingredient of(ItemStack... stacks) {
        return new Ingredient(Arrays.stream(stacks).filter(s -> !s.isEmpty()).map(s -> (Value) new ItemValue(s)).toList());
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(new TagValue(tag)));
    }

    public ItemStack[] getItems() {
        if (this.itemStacks == null) this.itemStacks = this.values.stream().flatMap(v -> v.getItems().stream()).toArray(ItemStack[]::new);
        return this.itemStacks;
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (this.values.isEmpty()) return stack.isEmpty();
        for (Value value : this.values) {
            if (value instanceof TagValue(TagKey<Item> tag) ? stack.is(tag) : stack.is(((ItemValue) value).item().getItem())) return true;
        }
        return false;
    }

    public boolean isEmpty() {
        return this.values.isEmpty();
    }

    public interface Value {
        Collection<ItemStack> getItems();
    }

    public record ItemValue(ItemStack item) implements Value {
        @Override
        public Collection<ItemStack> getItems() {
            return List.of(this.item);
        }
    }

    public record TagValue(TagKey<Item> tag) implements Value {
        @Override
        public Collection<ItemStack> getItems() {
            List<ItemStack> items = new ArrayList<>();
            for (Item item : BuiltInRegistries.ITEM) {
                if (BuiltInRegistries.ITEM.wrapAsHolder(item).is(this.tag)) items.add(new ItemStack(item));
            }
            return items;
        }
    }
}
