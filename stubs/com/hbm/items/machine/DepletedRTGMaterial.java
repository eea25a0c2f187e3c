// Stand-in for the base mod's com.hbm.items.machine.DepletedRTGMaterial: only what ralvetix calls.
package com.hbm.items.machine;

public enum DepletedRTGMaterial {
    LEAD
}
