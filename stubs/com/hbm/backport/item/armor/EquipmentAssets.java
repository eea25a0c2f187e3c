// Stand-in for the base mod's com.hbm.backport.item.armor.EquipmentAssets: only what ralvetix calls.
package com.hbm.backport.item.armor;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class EquipmentAssets {
    public static final ResourceKey<? extends Registry<EquipmentAsset>> ROOT_ID =
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("equipment_asset"));

    private EquipmentAssets() {}
}
