// Stand-in for the game's net.minecraft.util.Unit: only what ralvetix calls.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public enum Unit {
    INSTANCE;

    public static final Codec<Unit> CODEC = MapCodec.unit(() -> INSTANCE).codec();
}
