// Stand-in for the base mod's com.hbm.inventory.fluid.FluidStackNTM: only what ralvetix calls.
package com.hbm.inventory.fluid;

import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.Fluid;

public record FluidStackNTM(Fluid type, long amount, int pressure) {
    public static final Codec<FluidStackNTM> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.FLUID.byNameCodec().fieldOf("type").forGetter(FluidStackNTM::type),
            Codec.LONG.fieldOf("amount").forGetter(FluidStackNTM::amount),
            Codec.INT.optionalFieldOf("pressure", 0).forGetter(FluidStackNTM::pressure)
    ).apply(i, FluidStackNTM::new));

    public FluidStackNTM(Fluid type, long amount) {
        this(type, amount, 0);
    }

    public static List<FluidStackNTM> snapshot(FluidTankNTM[] tanks) {
        List<FluidStackNTM> out = new ArrayList<>(tanks.length);
        for (FluidTankNTM tank : tanks)
            out.add(new FluidStackNTM(tank.getTankType() == null ? NTMFluids.NONE : tank.getTankType(), tank.getFill(), tank.getPressure()));
        return out;
    }

    public static void restore(List<FluidStackNTM> contents, FluidTankNTM[] tanks) {
        for (int i = 0; i < tanks.length && i < contents.size(); i++) {
            FluidStackNTM stack = contents.get(i);
            tanks[i].setTankType(stack.type() == NTMFluids.NONE ? null : stack.type());
            tanks[i].setFill(stack.amount());
        }
    }
}
