/*
 * Defines a drinkable flask whose infusion type is fixed at construction and decides what happens
 * when a player finishes drinking on the server. Only NITAN does anything: it records a dose on
 * the player's space properties, then grants the NITAN effect and Resistance for the same
 * duration.
 */
package com.ralvetix.items.food;

import com.hbm.backport.compat.ItemCompat;
import com.ralvetix.extprop.SpacePlayerProps;
import com.ralvetix.potion.HbmPotionSpace;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFlaskSpace extends ItemCompat {

	public final EnumInfusion type;
	/**
	 * 3600 ticks is three minutes at 20 ticks per second.
	 */
	private static final int DURATION = 3600;

	public ItemFlaskSpace(Properties properties, EnumInfusion type) {
		super(properties);
		this.type = type;
	}

	@Override
	public ItemStack finishUsingItem(ItemStack itemStack, Level level, LivingEntity entity) {
		ItemStack stack = super.finishUsingItem(itemStack, level, entity);
		// The dose counter and the effects change only on the server; a client-side call just
		// returns the base stack.
		if (!level.isClientSide()) {
			if (entity instanceof Player player) {
				if (this.type == EnumInfusion.NITAN) {
					SpacePlayerProps.addNitanDose(player);
					player.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(HbmPotionSpace.NITAN.get()), DURATION, 0));
					// Amplifier 3 gives Resistance IV, lasting as long as the NITAN effect.
					player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, DURATION, 3));
				}
			}
		}

		return stack;
	}

	public enum EnumInfusion {
		NITAN
	}
}
