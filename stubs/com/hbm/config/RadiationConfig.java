// Stand-in for the base mod's com.hbm.config.RadiationConfig: only what ralvetix calls.
package com.hbm.config;

public final class RadiationConfig {
    // multiplier on radiation from hazardous items
    public static double hazardRate = 0.5D;

    private RadiationConfig() {}
}
