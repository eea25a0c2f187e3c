// Stand-in for the base mod's com.hbm.items.machine.EnumCokeType: only what ralvetix calls.
package com.hbm.items.machine;

public enum EnumCokeType {
    COAL,
    LIGNITE,
    PETROLEUM
}
