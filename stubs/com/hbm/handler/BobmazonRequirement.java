// Stand-in for the base mod's com.hbm.handler.BobmazonRequirement: only what ralvetix calls.
package com.hbm.handler;

public enum BobmazonRequirement {
    NONE,
    STEEL,
    ASSEMBLY,
    CHEMICS,
    OIL,
    NUCLEAR,
    HIDDEN
}
