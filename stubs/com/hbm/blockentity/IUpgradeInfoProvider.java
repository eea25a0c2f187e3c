// Stand-in for the base mod's com.hbm.blockentity.IUpgradeInfoProvider: only what ralvetix calls.
package com.hbm.blockentity;

import com.hbm.items.machine.upgrade.UpgradeType;

public interface IUpgradeInfoProvider {
    int[] getValidUpgrades();

    static int[] upgradeCaps(Object... pairs) {
        int[] caps = new int[UpgradeType.values().length];
        for (int i = 0; i + 1 < pairs.length; i += 2)
            caps[((UpgradeType) pairs[i]).ordinal()] = (Integer) pairs[i + 1];
        return caps;
    }
}
