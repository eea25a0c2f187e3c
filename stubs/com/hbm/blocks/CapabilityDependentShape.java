// Stand-in for the base mod's com.hbm.blocks.CapabilityDependentShape: only what ralvetix calls.
package com.hbm.blocks;

public final class CapabilityDependentShape {
    private CapabilityDependentShape() {}

    public interface Endpoint {}
}
