package com.ralvetix.dim.thatmo;

import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.WorldProviderCelestial;

/** Thatmo: a frozen moon of Neidon; its rock is plain stone, so it keeps the default stone. */
public class WorldProviderThatmo extends WorldProviderCelestial {

    /**
     * No getStone override, so it keeps the parent's default stone.
     */
    public WorldProviderThatmo() {
        super(SpaceDimensions.THATMO);
    }
}
