// Stand-in for the base mod's com.hbm.items.machine.upgrade.UpgradeManager: only what ralvetix calls.
package com.hbm.items.machine.upgrade;

import com.hbm.blockentity.IUpgradeInfoProvider;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.Container;

public class UpgradeManager {
    private final Object owner;
    private final Map<UpgradeType, Integer> levels = new EnumMap<>(UpgradeType.class);

    public UpgradeManager(Object owner) {
        this.owner = owner;
    }

    public void scan(Container inv, int start, int end) {
        levels.clear();
        for (int i = start; i <= end; i++)
            if (inv.getItem(i).getItem() instanceof ItemMachineUpgrade upgrade)
                levels.merge(upgrade.type, upgrade.tier, Integer::sum);
        if (owner instanceof IUpgradeInfoProvider provider) {
            int[] caps = provider.getValidUpgrades();
            levels.replaceAll((type, level) -> Math.min(level, caps[type.ordinal()]));
        }
    }

    public int getLevel(UpgradeType type) {
        return levels.getOrDefault(type, 0);
    }
}
