// Stand-in for the base mod's com.hbm.inventory.fluid.trait.FT_Heatable: only what ralvetix calls.
package com.hbm.inventory.fluid.trait;

import java.util.List;

import net.minecraft.world.level.material.Fluid;

public class FT_Heatable extends FluidTrait {
    private final List<HeatingStep> steps;

    public FT_Heatable(List<HeatingStep> steps) {
        this.steps = steps;
    }

    public HeatingStep getFirstStep() {
        return steps.get(0);
    }

    public record HeatingStep(int amountReq, int heatReq, Fluid typeProduced, int amountProduced) {}
}
