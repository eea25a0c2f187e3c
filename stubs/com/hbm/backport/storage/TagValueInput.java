// Stand-in for the base mod's com.hbm.backport.storage.TagValueInput: only what ralvetix calls.
package com.hbm.backport.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

// A ValueInput reading straight from a compound tag.
public final class TagValueInput implements ValueInput {
    private final CompoundTag tag;
    private final HolderLookup.Provider lookup;

    private TagValueInput(CompoundTag tag, HolderLookup.Provider lookup) {
        this.tag = tag;
        this.lookup = lookup;
    }

    public static ValueInput of(CompoundTag tag, HolderLookup.Provider lookup) {
        return new TagValueInput(tag, lookup);
    }

    public static CompoundTag tagOf(ValueInput input) {
        return ((TagValueInput) input).tag;
    }

    private Optional<NumericTag> number(String key) {
        return tag.get(key) instanceof NumericTag n ? Optional.of(n) : Optional.empty();
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag value = tag.get(key);
        return value == null ? Optional.empty() : codec.parse(NbtOps.INSTANCE, value).result();
    }

    @Override
    public Optional<ValueInput> child(String key) {
        return tag.get(key) instanceof CompoundTag c ? Optional.of(new TagValueInput(c, lookup)) : Optional.empty();
    }

    @Override
    public boolean getBooleanOr(String key, boolean fallback) {
        return number(key).map(n -> n.getAsByte() != 0).orElse(fallback);
    }

    @Override
    public Optional<Integer> getInt(String key) {
        return number(key).map(NumericTag::getAsInt);
    }

    @Override
    public int getIntOr(String key, int fallback) {
        return getInt(key).orElse(fallback);
    }

    @Override
    public Optional<Long> getLong(String key) {
        return number(key).map(NumericTag::getAsLong);
    }

    @Override
    public long getLongOr(String key, long fallback) {
        return getLong(key).orElse(fallback);
    }

    @Override
    public Optional<String> getString(String key) {
        return tag.get(key) instanceof StringTag s ? Optional.of(s.getAsString()) : Optional.empty();
    }

    @Override
    public String getStringOr(String key, String fallback) {
        return getString(key).orElse(fallback);
    }

    @Override
    public Optional<int[]> getIntArray(String key) {
        return tag.get(key) instanceof IntArrayTag a ? Optional.of(a.getAsIntArray()) : Optional.empty();
    }
}
