// Stand-in for the game's net.minecraft.world.level.levelgen.structure.StructureType: only what ralvetix calls.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

public interface StructureType<S extends Structure> {
    MapCodec<S> codec();
}
