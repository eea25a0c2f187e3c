// Stand-in for the base mod's com.hbm.backport.storage.TagValueOutput: only what ralvetix calls.
package com.hbm.backport.storage;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

// A ValueOutput writing straight into a compound tag.
public final class TagValueOutput implements ValueOutput {
    private final CompoundTag tag;
    private final HolderLookup.Provider lookup;

    private TagValueOutput(CompoundTag tag, HolderLookup.Provider lookup) {
        this.tag = tag;
        this.lookup = lookup;
    }

    public static ValueOutput wrap(CompoundTag tag, HolderLookup.Provider lookup) {
        return new TagValueOutput(tag, lookup);
    }

    public static CompoundTag tagOf(ValueOutput output) {
        return ((TagValueOutput) output).tag;
    }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        codec.encodeStart(NbtOps.INSTANCE, value).result().ifPresent(encoded -> tag.put(key, encoded));
    }

    @Override
    public void putBoolean(String key, boolean value) {
        tag.putBoolean(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        tag.putInt(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        tag.putLong(key, value);
    }

    @Override
    public void putString(String key, String value) {
        tag.putString(key, value);
    }

    @Override
    public void putIntArray(String key, int[] value) {
        tag.putIntArray(key, value);
    }

    @Override
    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        tag.put(key, child);
        return new TagValueOutput(child, lookup);
    }

    @Override
    public void discard(String key) {
        tag.remove(key);
    }
}
