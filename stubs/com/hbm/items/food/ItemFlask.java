// Stand-in for the base mod's com.hbm.items.food.ItemFlask: only what ralvetix calls.
package com.hbm.items.food;

import com.hbm.backport.compat.ItemCompat;
import com.hbm.backport.item.food.Consumable;

import java.util.List;

import net.minecraft.world.item.Item;

public class ItemFlask extends ItemCompat {
    public static final Consumable CONSUMABLE = new Consumable(1.6F, true, List.of());

    public final EnumInfusion type;

    public ItemFlask(Item.Properties properties, EnumInfusion type) {
        super(properties);
        this.type = type;
    }

    public enum EnumInfusion {
        SHIELD
    }
}
