/*
 * After a player finishes using the emetic on the server, Nitan is cleared if the player has a
 * positive Nitan count: the effect is removed, the count is set to zero and the stored Nitan
 * health in SpacePlayerProps is dropped.
 */
package com.ralvetix.mixin;

import com.hbm.items.food.ItemEmetic;
import com.ralvetix.extprop.SpacePlayerProps;
import com.ralvetix.potion.HbmPotionSpace;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemEmetic.class)
public abstract class MixinItemEmetic {

    // Eating the emetic purges Nitan and its stored health.
    @Inject(method = "finishUsingItem", at = @At("RETURN"))
    private void ralvetix$purgeNitan(
        ItemStack stack, Level level, LivingEntity entity, CallbackInfoReturnable<ItemStack> cir
    ) {
        // Runs after the original finishUsingItem body, and only on server levels for players, so
        // the player props change on the server side alone.
        if (!(level instanceof ServerLevel) || !(entity instanceof Player player)) return;
        // A count of zero or less means there is nothing to purge, so the effect removal and both
        // props writes are skipped.
        if (SpacePlayerProps.getNitanCount(player) <= 0) return;
        // removeEffect takes a holder, so the registered effect is wrapped as one first.
        player.removeEffect(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(HbmPotionSpace.NITAN.get()));
        SpacePlayerProps.setNitanCount(player, 0);
        SpacePlayerProps.clearNitanHealth(player);
    }
}
