package com.ralvetix.entity.mob.ai;

import com.hbm.particle.helper.CasingCreator;
import com.ralvetix.entity.mob.MobWeaponsSpace;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Fires salvos of tank shells at a target in sight and range. A shell flies three blocks a tick
 * towards where the target stood, scattered a little by distance, and blows up there.
 */
public class TankshellGoal extends Goal {
	/**
	 * Blocks a shell covers per tick. It only sets the delay before impact, as no projectile
	 * flies.
	 */
	private static final double SHELL_SPEED = 3;
	/**
	 * Ticks of reload after a full salvo.
	 */
	private static final int RELOAD = 100;
	private static final float SHELL_POWER = 2.5F;

	private final Mob mob;
	private final int shots;
	private final int interval;
	private final double range;
	private final List<Shell> shells = new ArrayList<>();

	private int fired;
	private int cooldown;

	/**
	 * @param shots    shells in a salvo
	 * @param interval ticks between the shells of a salvo
	 * @param range    how far away a target is shot at
	 */
	public TankshellGoal(Mob mob, int shots, int interval, int range) {
		this.mob = mob;
		this.shots = shots;
		this.interval = interval;
		this.range = range;
		this.setFlags(EnumSet.of(Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		LivingEntity target = this.mob.getTarget();
		// Stays active while shells are in flight, even without a target, so they keep counting
		// down.
		return !this.shells.isEmpty() || target != null && target.isAlive() && this.mob.distanceToSqr(target) < this.range * this.range;
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		// Shells advance before the cooldown check, so they keep flying during reloads. A shell
		// added this tick first counts down on the next.
		this.flyShells();
		if (--this.cooldown > 0) return;
		LivingEntity target = this.mob.getTarget();
		if (target == null || !target.isAlive() || this.mob.distanceToSqr(target) > this.range * this.range
				|| !this.mob.getSensing().hasLineOfSight(target)) return;
		double dist = this.mob.distanceTo(target);
		// Scatter grows with distance. At 60 blocks each horizontal offset is up to 1.5 blocks
		// either way, and the shell lands after 20 ticks.
		double spread = dist * 0.05;
		Vec3 at = target.position().add((this.mob.getRandom().nextDouble() - 0.5) * spread, 0, (this.mob.getRandom().nextDouble() - 0.5) * spread);
		// A target right beside the mob gives 0 ticks, and the shell bursts on the next tick.
		this.shells.add(new Shell(at, (int) Math.ceil(dist / SHELL_SPEED)));
		CasingCreator.composeEffect(this.mob.level(), this.mob, -0.5, 0, 0.5, 0, 0.3, 0.2, 0.05, MobWeaponsSpace.TANK_CASING.getName());
		this.mob.playSound(SoundEvents.GENERIC_EXPLODE.value(), 2F, 1.5F);
		if (++this.fired >= this.shots) {
			this.fired = 0;
			this.cooldown = RELOAD;
		} else {
			this.cooldown = this.interval;
		}
	}

	/**
	 * Shells still in flight all burst at once, whatever their remaining flight time.
	 */
	@Override
	public void stop() {
		// Shells already fired still land.
		while (!this.shells.isEmpty()) this.flyShells();
	}

	private void flyShells() {
		this.shells.removeIf(shell -> {
			if (--shell.ticks > 0) return false;
			// The explosion is credited to the mob.
			this.mob.level().explode(this.mob, shell.at.x, shell.at.y, shell.at.z, SHELL_POWER, Level.ExplosionInteraction.MOB);
			return true;
		});
	}

	/**
	 * A pending impact: where it lands and the ticks left until then.
	 */
	private static final class Shell {
		final Vec3 at;
		int ticks;

		Shell(Vec3 at, int ticks) {
			this.at = at;
			this.ticks = ticks;
		}
	}
}
