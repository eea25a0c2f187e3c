/*
 * Registers four mob effects through NeoForgeRegistrar, all built on the SpaceMobEffect base. Each
 * ticking effect chooses its ticks in shouldApplyEffectTickThisTick and acts in applyEffectTick,
 * whose true result keeps the effect running. Run kills and explodes the entity near the end of
 * its duration. Nitan kills a player whose count reaches the fatal value, slippery pushes entities
 * upward, and flashbang overrides neither method.
 */
package com.ralvetix.potion;

import com.hbm.backport.compat.MobEffectCompat;
import com.hbm.explosion.vanillant.ExplosionVNT;
import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;
import com.hbm.sound.EntitySounds;
import com.hbm.sound.ModSounds;
import com.ralvetix.extprop.SpacePlayerProps;
import com.ralvetix.lib.ModDamageTypesSpace;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class HbmPotionSpace {
	
	public static final RegistryHandle<MobEffect> RUN = NeoForgeRegistrar.registerMobEffect("ralvetix:run", RunEffect::new);
	public static final RegistryHandle<MobEffect> NITAN = NeoForgeRegistrar.registerMobEffect("ralvetix:nitan", NitanEffect::new);
	/**
	 * Flashbang overrides no tick method, so it carries only its neutral category and color.
	 */
	public static final RegistryHandle<MobEffect> FLASHBANG = NeoForgeRegistrar.registerMobEffect("ralvetix:flashbang", () -> new SpaceMobEffect(MobEffectCategory.NEUTRAL, 0xD0D0D0));
	public static final RegistryHandle<MobEffect> SLIPPERY = NeoForgeRegistrar.registerMobEffect("ralvetix:slippery", SlipperyEffect::new);
	
	private HbmPotionSpace() { }
	
	private static class SpaceMobEffect extends MobEffectCompat {
		private SpaceMobEffect(MobEffectCategory category, int color) {
			super(category, color);
		}
	}
	
	private static final class RunEffect extends SpaceMobEffect {
		private static final float BLAST = 12.0F;

		private RunEffect() {
			super(MobEffectCategory.HARMFUL, 0x111111);
		}
		
		@Override
		public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
			// This is true on every tick once 10 or fewer ticks remain, but because
			// applyEffectTick returns false, only the first such tick acts; a 200-tick effect
			// detonates when the remaining duration reaches 10.
			return duration <= 10;
		}

		@Override
		public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
			entity.hurt(level.damageSources().source(ModDamageTypesSpace.RUN), 1_000F);
			// Health is set to zero after the hurt call, so the entity ends at zero health
			// whatever the damage did.
			entity.setHealth(0.0F);
			
			new ExplosionVNT(level, entity.getX(), entity.getY(), entity.getZ(), BLAST).makeAmat().explode();
			
			EntitySounds.play(entity, entity.getX(), entity.getY(), entity.getZ(),
					ModSounds.GUN_MINI_NUKE_EXPLOSION.get(), SoundSource.PLAYERS, 100F, 1.0F);

			// Only non-player entities are discarded; players stay in the world with zero health.
			if(!(entity instanceof Player)) {
				entity.discard();
			}
			// Returning false removes the effect so the blast happens only once.
			return false;
		}
	}
	
	private static final class NitanEffect extends SpaceMobEffect {
		private static final int FATAL_COUNT = 3;

		private NitanEffect() {
			super(MobEffectCategory.BENEFICIAL, 0x800080);
		}
		
		@Override
		public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
			// The check runs on every tick for as long as the effect lasts.
			return true;
		}

		@Override
		public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
			if(entity instanceof Player player) {
				// The test is equality, so only a count of exactly 3 triggers the 1000 damage, and
				// it repeats every tick while the count stays 3; non-players are never hurt.
				if(SpacePlayerProps.getNitanCount(player) == FATAL_COUNT) {
					entity.hurt(level.damageSources().source(ModDamageTypesSpace.NITAN), 1_000F);
				}
			}
			
			return true;
		}
	}
	
	private static final class SlipperyEffect extends SpaceMobEffect {
		private SlipperyEffect() {
			super(MobEffectCategory.BENEFICIAL, 0xD0D0D0);
		}
		
		@Override
		public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
			return true;
		}
		
		@Override
		public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
			// Adds 0.026 blocks per tick of upward velocity on every tick, which adds up to about
			// 0.52 over one second of 20 ticks.
			entity.setDeltaMovement(entity.getDeltaMovement().add(0, 0.026, 0));
			return true;
		}
	}
}
