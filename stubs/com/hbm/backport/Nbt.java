// Stand-in for the base mod's com.hbm.backport.Nbt: only what ralvetix calls.
package com.hbm.backport;

import java.util.Optional;

import com.hbm.backport.storage.TagValueInput;
import com.hbm.backport.storage.ValueInput;

import net.minecraft.nbt.CompoundTag;

// The Optional-returning compound tag getters of newer versions.
public final class Nbt {
    private Nbt() {}

    private static ValueInput view(CompoundTag tag) {
        return TagValueInput.of(tag, null);
    }

    public static boolean getBooleanOr(CompoundTag tag, String key, boolean fallback) {
        return view(tag).getBooleanOr(key, fallback);
    }

    public static Optional<Boolean> getBoolean(CompoundTag tag, String key) {
        return view(tag).getInt(key).map(v -> v != 0);
    }

    public static Optional<String> getString(CompoundTag tag, String key) {
        return view(tag).getString(key);
    }

    public static int getIntOr(CompoundTag tag, String key, int fallback) {
        return view(tag).getIntOr(key, fallback);
    }

    public static long getLongOr(CompoundTag tag, String key, long fallback) {
        return view(tag).getLongOr(key, fallback);
    }

    public static Optional<int[]> getIntArray(CompoundTag tag, String key) {
        return view(tag).getIntArray(key);
    }
}
