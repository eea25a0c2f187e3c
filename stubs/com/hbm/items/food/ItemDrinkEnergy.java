// Stand-in for the base mod's com.hbm.items.food.ItemDrinkEnergy: only what ralvetix calls.
package com.hbm.items.food;

import com.hbm.backport.compat.ItemCompat;

import java.util.function.Consumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class ItemDrinkEnergy extends ItemCompat {
    private final @Nullable Item opened;
    private final boolean needsOpener;
    private final Consumer<Player> effect;

    public ItemDrinkEnergy(Item.Properties properties, @Nullable Item opened, boolean needsOpener, Consumer<Player> effect) {
        super(properties);
        this.opened = opened;
        this.needsOpener = needsOpener;
        this.effect = effect;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.isClientSide() && entity instanceof Player player) effect.accept(player);
        return super.finishUsingItem(stack, level, entity);
    }
}
