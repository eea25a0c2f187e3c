package com.ralvetix.dim;

import com.ralvetix.mixin.AccessorLivingEntity;
import com.ralvetix.util.AstronomyUtil;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Celestial-body gravity applied to living entities' vertical motion and fall distance.
 */
public final class SpaceGravity
{

	private SpaceGravity() { }

	/** Rescales a living entity's vertical motion by the gravity of its body. */
	public static void onLivingUpdate(LivingEntity entity)
	{
		if(entity instanceof Player player && player.getAbilities().flying)
		{
			return;
		}

		if(flies(entity))
		{
			return;
		}

		float gravity = CelestialBody.getGravity(entity);
		Vec3 motion = entity.getDeltaMovement();
		double motionY = motion.y;

		// In zero gravity, dividing by 0.98 and adding 0.08 cancels vanilla's gravity step for
		// this tick. Sneaking or jumping then moves a player 0.01 per tick, and chickens stop
		// moving vertically.
		if(gravity == 0)
		{
			motionY /= 0.98F; //undo Minecraft's own terrain gravity before overriding
			motionY += 0.08F; //origin gravity
			if(entity instanceof Player player)
			{
				if(player.isShiftKeyDown())
				{
					motionY -= 0.01F;
				}

				if(((AccessorLivingEntity) player).ralvetix$isJumping())
				{
					motionY += 0.01F;
				}
			}
			else if(entity instanceof Chicken)
			{
				motionY = 0;
			}
			motionY *= 0.91F; //apply Minecraft's own air drag
		}
		else
		{
			// Gravity from 1.5 to 1.7 is left to vanilla, so 1.6 leaves motion unchanged. Entities
			// in water or in their first 20 ticks are also skipped.
			if(entity.isInWater() || entity.tickCount <= 20 || !(gravity < 1.5F) && !(gravity > 1.7F))
			{
				return;
			}

			// Gravity is never below 0.2 here, so a very light body still pulls at least 0.01 per
			// tick.
			if(gravity < 0.2F)
			{
				gravity = 0.2F;
			}

			// Above 1.7, only downward motion is changed. Chickens are never adjusted.
			if(!(gravity < 1.5F) && !(motionY < 0) || entity instanceof Chicken)
			{
				return;
			}

			motionY /= 0.98F; //Get rid of default Minecraft gravity (0.08 per tick times drag)
			motionY += 0.08F; //origin gravity
			// For example, gravity 0.8 takes away 0.04 per tick instead of vanilla's 0.08.
			motionY -= gravity / 20; //actual gravity, divided by 20 to account for ticks
			motionY *= 0.98F; //Semi-reapply default Minecraft gravity (no drag since we override gravity so hard)
		}

		entity.setDeltaMovement(motion.x, motionY, motion.z);
	}

	private static boolean flies(LivingEntity entity)
	{
		return entity.isNoGravity()
				|| entity instanceof Ghast
				|| entity instanceof Allay
				|| entity instanceof Phantom;
	}

	/** Scales a fall distance by gravity. */
	public static double scaleFall(LivingEntity entity, double distance)
	{
		// Below 0.3 the fall counts as zero. Below 1.5 it is scaled by gravity / 1.6, so at 0.8 a
		// 10 block fall counts as 5. At 1.5 and above it is unchanged.
		float gravity = CelestialBody.getGravity(entity);
		if(gravity < 0.3F)
		{
			return 0;
		}
		if(gravity < 1.5F)
		{
			return distance * (gravity / AstronomyUtil.PLAYER_GRAVITY);
		}
		return distance;
	}

}
