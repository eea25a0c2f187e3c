// Stand-in for the base mod's com.hbm.config.BalanceConfig: only what ralvetix calls.
package com.hbm.config;

public final class BalanceConfig {
    // the 528 balancing mode: harsher costs and hazards
    public static boolean enable528 = false;

    private BalanceConfig() {}
}
