package com.ralvetix.items.machine;

import com.hbm.items.machine.ItemWatzPellet;

/**
 * The space Watz pellet types (reactor-grade curium, berkelium, californium and einsteinium),
 * joined to the base mod's pellet families by FuelItemsSpace. Each item is named after the
 * lower-case constant, e.g. watz_pellet_bk247.
 */
public enum WatzTypesSpace implements ItemWatzPellet.WatzType {
    /**
     * Item ids come from the lower-cased constant names, so renaming a constant changes its item's
     * id.
     */
    CMRG,
    BK247,
    CF252,
    ES253;

    /** Same fixed yield as every base type (see MixinEnumWatzType), so no pellet outlasts another. */
    public static final double YIELD = 1E9D;

    @Override
    public double yield() {
        return YIELD;
    }
}
