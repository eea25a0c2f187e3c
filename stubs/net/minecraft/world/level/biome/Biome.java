// Stand-in for the game's net.minecraft.world.level.biome.Biome: only what ralvetix calls.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;

public final class Biome {
    // Biome lists are written as their keys; reading them back needs the data-pack biome registry, which is not here.
    public static final Codec<HolderSet<Biome>> LIST_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(HolderSet<Biome> input, DynamicOps<T> ops, T prefix) {
            List<T> keys = new ArrayList<>();
            for (Holder<Biome> biome : input) {
                var key = biome.unwrapKey();
                if (key.isEmpty()) return DataResult.error(() -> "Unnamed biome in " + input);
                keys.add(ops.createString(key.get().location().toString()));
            }
            return ops.mergeToPrimitive(prefix, ops.createList(keys.stream()));
        }

        @Override
        public <T> DataResult<Pair<HolderSet<Biome>, T>> decode(DynamicOps<T> ops, T input) {
            return DataResult.error(() -> "No biome registry to resolve " + input);
        }
    };
    Biome() {
    }

    public static class BiomeBuilder {
        public Biome build() {
            return new Biome();
        }
    }
}
