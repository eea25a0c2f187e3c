// Stand-in for the base mod's com.hbm.inventory.fluid.trait.FluidTraitSimple: only what ralvetix calls.
package com.hbm.inventory.fluid.trait;

public class FluidTraitSimple {
    public static class FT_Gaseous extends FluidTrait {}

    public static class FT_Gaseous_ART extends FluidTrait {}

    public static class FT_Amat extends FluidTrait {}
}
