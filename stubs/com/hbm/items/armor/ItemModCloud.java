// Stand-in for the base mod's com.hbm.items.armor.ItemModCloud: only what ralvetix calls.
package com.hbm.items.armor;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemModCloud extends ItemArmorMod {
    protected static final ResourceLocation SPEED_ID = ResourceLocation.fromNamespaceAndPath("hbm", "armor_mod_cloud_speed");

    public ItemModCloud(Item.Properties properties) {
        super(properties, 1, false, true, false, false);
    }
}
