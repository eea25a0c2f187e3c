// Stand-in for the base mod's com.hbm.items.armor.ItemModMedal: only what ralvetix calls.
package com.hbm.items.armor;

import net.minecraft.world.item.Item;
import com.hbm.util.ContaminationUtil;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemModMedal extends ItemArmorMod {
    public ItemModMedal(Item.Properties properties) {
        super(properties, 1, false, true, false, false);
    }

    // The medal draws off the activation its wearer's items picked up.
    @Override
    public void modUpdate(LivingEntity entity, ItemStack armor) {
        if (entity instanceof Player player && !player.level().isClientSide()) ContaminationUtil.neutronActivateInventory(player, 0F, 0.95F);
    }
}
