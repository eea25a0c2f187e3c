// Stand-in for the base mod's com.hbm.items.machine.FluidIdentifierData: only what ralvetix calls.
package com.hbm.items.machine;

import com.hbm.inventory.fluid.NTMFluids;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.Fluid;

public record FluidIdentifierData(Fluid primary, Fluid secondary) {
    public static final FluidIdentifierData EMPTY = new FluidIdentifierData(NTMFluids.NONE, NTMFluids.NONE);
    public static final Codec<FluidIdentifierData> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.FLUID.byNameCodec().fieldOf("primary").forGetter(FluidIdentifierData::primary),
            BuiltInRegistries.FLUID.byNameCodec().fieldOf("secondary").forGetter(FluidIdentifierData::secondary)
    ).apply(i, FluidIdentifierData::new));
}
