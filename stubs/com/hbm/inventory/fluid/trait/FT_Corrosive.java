// Stand-in for the base mod's com.hbm.inventory.fluid.trait.FT_Corrosive: only what ralvetix calls.
package com.hbm.inventory.fluid.trait;

public class FT_Corrosive extends FluidTrait {
    private final int rating;

    public FT_Corrosive(int rating) {
        this.rating = rating;
    }
}
