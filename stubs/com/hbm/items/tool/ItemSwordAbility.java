// Stand-in for the base mod's com.hbm.items.tool.ItemSwordAbility: only what ralvetix calls.
package com.hbm.items.tool;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class ItemSwordAbility {
    private ItemSwordAbility() {}

    public static Item.Properties swordProperties(ToolTier tier, float damage, int speed, TagKey<Item> repair) {
        // Tier, damage, speed and repair tag are ignored in this stub, while the base mod's builds
        // the sword properties from them.
        return new Item.Properties().stacksTo(1);
    }
}
