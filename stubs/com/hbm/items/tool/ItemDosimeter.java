// Stand-in for the base mod's com.hbm.items.tool.ItemDosimeter: only what ralvetix calls.
package com.hbm.items.tool;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;

public class ItemDosimeter extends Item {
    public ItemDosimeter(Item.Properties properties) {
        super(properties);
    }

    public static int pickGeiger(double x, RandomSource rand) {
        if (x < 1e-5) return 0;
        int clicks = (int) Math.min(6, Math.ceil(Math.log10(x + 1) * 3));
        return rand.nextInt(Math.max(1, 20 / clicks)) == 0 ? 1 + rand.nextInt(clicks) : 0;
    }
}
