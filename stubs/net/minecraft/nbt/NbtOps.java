// Stand-in for the game's net.minecraft.nbt.NbtOps: only what ralvetix calls.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import java.util.Arrays;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    public Tag empty() {
        return EndTag.INSTANCE;
    }

    /**
     * The boxed type picks the tag here (Byte gives a byte tag), whereas the game's NbtOps turns
     * any number into a double tag.
     */
    public Tag createNumeric(Number value) {
        return switch (value) {
            case Byte b -> ByteTag.valueOf(b);
            case Short s -> ShortTag.valueOf(s);
            case Integer i -> IntTag.valueOf(i);
            case Long l -> LongTag.valueOf(l);
            case Float f -> FloatTag.valueOf(f);
            case Double d -> DoubleTag.valueOf(d);
            default -> {
                // A number of no fixed type (e.g. read from JSON) becomes an int or long tag when whole.
                double d = value.doubleValue();
                long l = value.longValue();
                yield d != l ? DoubleTag.valueOf(d) : l == (int) l ? IntTag.valueOf((int) l) : LongTag.valueOf(l);
            }
        };
    }

    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    /**
     * A stream of only byte or int tags stays a plain list here, where the game builds a byte or
     * int array tag.
     */
    public Tag createList(Stream<Tag> input) {
        ListTag list = new ListTag();
        input.forEach(list::add);
        return list;
    }

    public Tag createIntList(IntStream input) {
        return new IntArrayTag(input.toArray());
    }

    public Tag createMap(Stream<Pair<Tag, Tag>> map) {
        CompoundTag tag = new CompoundTag();
        map.forEach(p -> tag.put(p.getFirst().getAsString(), p.getSecond()));
        return tag;
    }

    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number");
    }

    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string");
    }

    public DataResult<Stream<Tag>> getStream(Tag input) {
        if (input instanceof ListTag list) return DataResult.success(list.stream());
        if (input instanceof ByteArrayTag array) return DataResult.success(IntStream.range(0, array.getAsByteArray().length).mapToObj(i -> ByteTag.valueOf(array.getAsByteArray()[i])));
        if (input instanceof IntArrayTag array) return DataResult.success(Arrays.stream(array.getAsIntArray()).mapToObj(IntTag::valueOf));
        return DataResult.error(() -> "Not a list");
    }

    public DataResult<IntStream> getIntStream(Tag input) {
        return input instanceof IntArrayTag array ? DataResult.success(Arrays.stream(array.getAsIntArray())) : DynamicOps.super.getIntStream(input);
    }

    public DataResult<MapLike<Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag tag)) return DataResult.error(() -> "Not a map: " + input);
        return DataResult.success(new MapLike<>() {
            public Tag get(Tag key) {
                return tag.get(key.getAsString());
            }

            public Tag get(String key) {
                return tag.get(key);
            }

            public Stream<Pair<Tag, Tag>> entries() {
                return tag.getAllKeys().stream().map(k -> Pair.of(StringTag.valueOf(k), tag.get(k)));
            }
        });
    }

    public DataResult<Tag> mergeToMap(Tag map, Tag key, Tag value) {
        if (!(map instanceof CompoundTag) && map != EndTag.INSTANCE) return DataResult.error(() -> "mergeToMap called with not a map: " + map);
        if (!(key instanceof StringTag)) return DataResult.error(() -> "key is not a string: " + key);
        // copy() here deep-copies the nested tags, where the game copies only the top-level
        // entries.
        CompoundTag out = map instanceof CompoundTag old ? old.copy() : new CompoundTag();
        out.put(key.getAsString(), value);
        return DataResult.success(out);
    }
}
