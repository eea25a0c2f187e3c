/*
 * Defines an item that cannot be started while the player has potion sickness. When a player
 * finishes eating it on the server, it applies five units of sickness, plays an oil sound and
 * grants the run effect. It then spawns vomit particles, plays a vomit sound and adds a brief,
 * very strong Hunger effect.
 */
package com.ralvetix.items.food;

import com.hbm.backport.InteractionResult;
import com.hbm.config.VersatileConfig;
import com.hbm.items.special.ItemCustomLore;
import com.hbm.particle.helper.ParticleCreators;
import com.hbm.sound.EntitySounds;
import com.hbm.sound.ModSounds;
import com.ralvetix.potion.HbmPotionSpace;
import com.ralvetix.sound.ModSoundsSpace;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemAniman extends ItemCustomLore {
	
	/**
	 * Three seconds at 20 ticks per second, so 60 ticks.
	 */
	private static final int HUNGER_TICKS = 3 * 20;
	/**
	 * Amplifiers count from zero, so 19 gives Hunger level 20.
	 */
	private static final int HUNGER_AMPLIFIER = 19;
	private static final int VOMIT_COUNT = 25;
	public ItemAniman(Properties properties) {
		super(properties);
	}
	@Override
	public InteractionResult backport$use(Level level, Player player, InteractionHand hand) {
		// Returning PASS stops eating from starting, so finishUsingItem cannot be reached while
		// sickness lasts.
		if(VersatileConfig.hasPotionSickness(player)) {
			return InteractionResult.PASS;
		}
		return super.backport$use(level, player, hand);
	}
	
	@Override
	public ItemStack finishUsingItem(ItemStack itemStack, Level world, LivingEntity entity) {
		ItemStack stack = super.finishUsingItem(itemStack, world, entity);
		
		// Only players on the server get the effects; other entities and client calls just receive
		// the base result.
		if(entity instanceof Player player && world instanceof ServerLevel level) {
			VersatileConfig.applyPotionSickness(player, 5);
			EntitySounds.play(player, player.getX(), player.getY(), player.getZ(), ModSoundsSpace.PLAYER_OIL.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
			// 10 * 20 = 200 ticks, ten seconds of the run effect at amplifier 0.
			player.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(HbmPotionSpace.RUN.get()), 10 * 20, 0));
			
			ParticleCreators.vomit(level, player, (byte) 0, VOMIT_COUNT);
			EntitySounds.play(player, player.getX(), player.getY(), player.getZ(), ModSounds.PLAYER_VOMIT.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
			player.addEffect(new MobEffectInstance(MobEffects.HUNGER, HUNGER_TICKS, HUNGER_AMPLIFIER));
		}

		// Returns the stack produced by the base call, so consumption of the item follows the
		// parent's handling.
		return stack;
	}
}
