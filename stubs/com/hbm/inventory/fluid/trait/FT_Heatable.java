// Stand-in for the base mod's com.hbm.inventory.fluid.trait.FT_Heatable: only what ralvetix calls.
package com.hbm.inventory.fluid.trait;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.Fluid;

public class FT_Heatable extends FluidTrait {
    // The data form: {"steps": [{"typeProduced": "ns:fluid"}]}.
    static final MapCodec<FT_Heatable> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            RecordCodecBuilder.<HeatingStep>create(s -> s.group(
                    BuiltInRegistries.FLUID.byNameCodec().fieldOf("typeProduced").forGetter(HeatingStep::typeProduced)
            ).apply(s, HeatingStep::new)).listOf().fieldOf("steps").forGetter(h -> h.steps)
    ).apply(i, FT_Heatable::new));

    private final List<HeatingStep> steps;

    public FT_Heatable(List<HeatingStep> steps) {
        this.steps = steps;
    }

    public HeatingStep getFirstStep() {
        return steps.get(0);
    }

    public record HeatingStep(Fluid typeProduced) {}
}
