// Stand-in for the base mod's com.hbm.items.ModDataComponents: only what ralvetix calls.
package com.hbm.items;

import com.hbm.inventory.fluid.FluidStackNTM;
import com.hbm.items.machine.FluidIdentifierData;
import com.hbm.items.special.BedrockOreSample;
import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;
import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

public final class ModDataComponents {
    public static final RegistryHandle<DataComponentType<Float>> HAZ_RADIATION = of("hbm:haz_radiation", Codec.FLOAT);
    public static final RegistryHandle<DataComponentType<Float>> NEUTRON_ACTIVATION = of("hbm:neutron_activation", Codec.FLOAT);
    public static final RegistryHandle<DataComponentType<List<FluidStackNTM>>> TANK_CONTENTS = of("hbm:tank_contents", FluidStackNTM.CODEC.listOf());
    public static final RegistryHandle<DataComponentType<FluidIdentifierData>> FLUID_IDENTIFIER = of("hbm:fluid_identifier", FluidIdentifierData.CODEC);
    public static final RegistryHandle<DataComponentType<BedrockOreSample>> BEDROCK_ORE_SAMPLE = of("hbm:bedrock_ore_sample", BedrockOreSample.CODEC);
    public static final RegistryHandle<DataComponentType<BlockPos>> REACTOR_POS = of("hbm:reactor_pos", BlockPos.CODEC);
    public static final RegistryHandle<DataComponentType<Integer>> SAT_FREQ = of("hbm:sat_freq", Codec.INT);
    public static final RegistryHandle<DataComponentType<Long>> CHARGE = of("hbm:charge", Codec.LONG);
    public static final RegistryHandle<DataComponentType<Integer>> PELLET_STAGE = of("hbm:pellet_stage", Codec.INT);
    public static final RegistryHandle<DataComponentType<String>> BEDROCK_ORE = of("hbm:bedrock_ore", Codec.STRING);
    public static final RegistryHandle<DataComponentType<List<ItemStack>>> ARMOR_MODS =
            NeoForgeRegistrar.registerDataComponent("hbm:armor_mods", DataComponentType.<List<ItemStack>>builder().build());

    private ModDataComponents() {}

    private static <T> RegistryHandle<DataComponentType<T>> of(String id, Codec<T> codec) {
        return NeoForgeRegistrar.registerDataComponent(id, DataComponentType.<T>builder().persistent(codec).build());
    }
}
