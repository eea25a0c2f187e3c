// Stand-in for the base mod's com.hbm.items.food.ItemEmetic: only what ralvetix calls.
package com.hbm.items.food;

import com.hbm.backport.compat.ItemCompat;

import net.minecraft.world.item.Item;
import com.hbm.sound.ModSounds;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEmetic extends ItemCompat {
    public ItemEmetic(Item.Properties properties) {
        super(properties);
    }

    // The user throws up, and the dose is used up.
    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.isClientSide())
            level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), ModSounds.PLAYER_VOMIT.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        if (!(entity instanceof Player player && player.isCreative())) stack.shrink(1);
        return stack;
    }
}
