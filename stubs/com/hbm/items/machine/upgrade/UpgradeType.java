// Stand-in for the base mod's com.hbm.items.machine.upgrade.UpgradeType: only what ralvetix calls.
package com.hbm.items.machine.upgrade;

public enum UpgradeType {
    SPEED,
    EFFECT,
    POWER,
    FORTUNE,
    AFTERBURN,
    OVERDRIVE
}
