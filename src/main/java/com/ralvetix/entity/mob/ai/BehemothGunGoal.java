package com.ralvetix.entity.mob.ai;

import com.hbm.entity.projectile.EntityBulletBaseMK4;
import com.ralvetix.entity.mob.MobWeaponsSpace;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * The war behemoth's guns: bursts of armour-piercing 7.62 rounds at a target in sight and range,
 * one round every other tick, with a pause between bursts.
 */
public class BehemothGunGoal extends Goal {
	private static final float SPREAD = 0.05F;

	private final Mob mob;
	private final int burst;
	private final int pause;
	private final double range;

	private int fired;
	private int cooldown;

	/**
	 * @param burst rounds in a burst
	 * @param pause ticks between bursts
	 * @param range how far away a target is shot at
	 */
	public BehemothGunGoal(Mob mob, int burst, int pause, int range) {
		this.mob = mob;
		this.burst = burst;
		this.pause = pause;
		this.range = range;
		// Only LOOK is claimed, so a MOVE goal can walk the mob while it shoots.
		this.setFlags(EnumSet.of(Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		LivingEntity target = this.mob.getTarget();
		// Sight is not needed here. tick waits for it, so the goal keeps running while the target
		// is briefly hidden.
		return target != null && target.isAlive() && this.mob.distanceToSqr(target) < this.range * this.range;
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		// Otherwise the goal would tick only every other tick, halving the rate of fire.
		return true;
	}

	@Override
	public void tick() {
		// The cooldown keeps falling while the target is hidden, so the next round goes at once on
		// sight.
		if (--this.cooldown > 0) return;
		LivingEntity target = this.mob.getTarget();
		if (target == null || !this.mob.getSensing().hasLineOfSight(target)) return;
		// Rounds leave along the look, so the gun is turned onto the target's chest first.
		double dx = target.getX() - this.mob.getX();
		double dy = target.getY() + target.getBbHeight() * 0.5 - this.mob.getEyeY();
		double dz = target.getZ() - this.mob.getZ();
		// Minecraft yaw 0 faces +z, hence the 90-degree offset from atan2.
		this.mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90F);
		// Negative pitch looks up, so a target above gives a negative angle.
		this.mob.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
		this.mob.level().addFreshEntity(new EntityBulletBaseMK4(this.mob, MobWeaponsSpace.R762_AP_STILL, (float) this.mob.getAttributeValue(Attributes.ATTACK_DAMAGE), SPREAD, 0, 0, 1));
		this.mob.playSound(SoundEvents.GENERIC_EXPLODE.value(), 1F, 2F);
		if (++this.fired >= this.burst) {
			this.fired = 0;
			this.cooldown = this.pause;
		} else {
			// With a burst of 5 and a pause of 40, rounds leave at ticks 0, 2, 4, 6 and 8, and the
			// next burst starts at 48.
			this.cooldown = 2;
		}
	}
}
