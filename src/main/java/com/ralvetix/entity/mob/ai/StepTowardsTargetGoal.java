package com.ralvetix.entity.mob.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Closes in on the target in steps: walks towards it for a while, stands for a while, and so on,
 * while the target is within range but further than the stand-off distance (a share of the
 * range), where the mob's guns take over.
 */
public class StepTowardsTargetGoal extends Goal {
	private final Mob mob;
	private final double range;
	private final double speed;
	private final int walkTicks;
	private final int restTicks;
	private final double standOff;

	private boolean walking;
	private int timer;

	/**
	 * @param range      how far away a target is followed
	 * @param walkTicks  length of a step
	 * @param restTicks  pause between steps
	 * @param standOff   share of the range at which the mob stops closing in
	 */
	public StepTowardsTargetGoal(Mob mob, int range, double speed, int walkTicks, int restTicks, double standOff) {
		this.mob = mob;
		this.range = range;
		this.speed = speed;
		this.walkTicks = walkTicks;
		this.restTicks = restTicks;
		// A range of 40 and a share of 0.5 give a stand-off of 20 blocks.
		this.standOff = range * standOff;
		// Only MOVE is claimed, so look goals such as the guns can aim while it walks.
		this.setFlags(EnumSet.of(Flag.MOVE));
	}

	@Override
	public boolean canUse() {
		LivingEntity target = this.mob.getTarget();
		if (target == null || !target.isAlive()) return false;
		double dist = this.mob.distanceToSqr(target);
		// Continuing uses this same test, so the goal ends once the mob is inside the stand-off or
		// the target leaves range.
		return dist < this.range * this.range && dist > this.standOff * this.standOff;
	}

	@Override
	public void start() {
		this.walking = true;
		this.timer = this.walkTicks;
	}

	@Override
	public void stop() {
		// Drops the last path, so the mob does not walk on into the stand-off distance.
		this.mob.getNavigation().stop();
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		// Timers count real ticks; otherwise steps and rests would last twice as long.
		return true;
	}

	@Override
	public void tick() {
		if (--this.timer <= 0) {
			this.walking = !this.walking;
			this.timer = this.walking ? this.walkTicks : this.restTicks;
			// Resting drops the path, so the mob stands still.
			if (!this.walking) this.mob.getNavigation().stop();
		}
		LivingEntity target = this.mob.getTarget();
		// The path is renewed twice a second, following a moving target.
		if (this.walking && target != null && this.timer % 10 == 0)
			this.mob.getNavigation().moveTo(target.getX(), target.getY(), target.getZ(), this.speed);
	}
}
