package com.ralvetix.dim.legacy.layer;

/** A zoom whose diagonal cells take any of the four corners, so edges come out ragged. */
public class GenLayerFuzzyZoom extends GenLayerZoom {

    public GenLayerFuzzyZoom(long seed, GenLayer parent) {
        super(seed, parent);
    }

    /**
     * The majority vote of the plain zoom is skipped; every diagonal cell rolls one of the four
     * corners.
     */
    @Override
    protected int corner(int a, int b, int c, int d) {
        return random(a, b, c, d);
    }
}
