package com.ralvetix.entity.mob.siege;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The invaders' large craft: it hovers high over its target, locks on to where the target stands
 * and then burns that spot with a heavy beam. It takes five times a saucer's health to bring down.
 */
public class EntitySiegeCraft extends EntitySiegeUFO {
	/**
	 * Synced so clients know whether the beam burns and where the lock is.
	 */
	private static final EntityDataAccessor<Boolean> BEAM = SynchedEntityData.defineId(EntitySiegeCraft.class, EntityDataSerializers.BOOLEAN);
	private static final EntityDataAccessor<Float> LOCK_X = SynchedEntityData.defineId(EntitySiegeCraft.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Float> LOCK_Y = SynchedEntityData.defineId(EntitySiegeCraft.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Float> LOCK_Z = SynchedEntityData.defineId(EntitySiegeCraft.class, EntityDataSerializers.FLOAT);

	/** Ticks the lock-on tracks the target before the beam fires, and ticks the beam lasts. */
	private static final int TRACKING = 60;
	private static final int FIRING = 30;

	/** Ticks into the current attack; 0 while none runs. */
	private int attackTicks;

	public EntitySiegeCraft(EntityType<? extends EntitySiegeCraft> type, Level level) {
		super(type, level);
		// Five times the saucer's 10.
		this.xpReward = 50;
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Same base as the saucer; the real health comes from setTier times healthMultiplier.
		return EntitySiegeUFO.createAttributes();
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(BEAM, false);
		builder.define(LOCK_X, 0F);
		builder.define(LOCK_Y, 0F);
		builder.define(LOCK_Z, 0F);
	}

	@Override
	protected float healthMultiplier() {
		// A gold craft thus has 500 health against a gold saucer's 100.
		return 5F;
	}

	/** Whether the beam is burning the locked spot. */
	public boolean getBeam() {
		return this.entityData.get(BEAM);
	}

	/** The spot the craft is locked on to; its own position while no attack runs (synced as zero). */
	public Vec3 getLockon() {
		Vec3 lock = new Vec3(this.entityData.get(LOCK_X), this.entityData.get(LOCK_Y), this.entityData.get(LOCK_Z));
		// Zero stands for no lock, so a spot at the world origin also reads as none.
		return lock.equals(Vec3.ZERO) ? this.position() : lock;
	}

	private void lockOn(Vec3 at) {
		this.entityData.set(LOCK_X, (float) at.x);
		this.entityData.set(LOCK_Y, (float) at.y);
		this.entityData.set(LOCK_Z, (float) at.z);
	}

	@Override
	protected double hoverHeight() {
		// 15 to 20 blocks above the target, against 6 to 11 for the saucer.
		return 15 + this.random.nextInt(6);
	}

	@Override
	protected double flySpeed() {
		return 0.3;
	}

	@Override
	protected void customServerAiStep(ServerLevel level) {
		super.customServerAiStep(level);
		// attack runs inside super and sets attackTicks to 1, so a new attack is already at 2 by
		// the end of its first tick.
		if (this.attackTicks == 0) return;
		this.attackTicks++;
		LivingEntity target = this.getTarget();
		// The lock follows the target until the beam fires; after that the spot stays put.
		if (this.attackTicks <= TRACKING && target != null) this.lockOn(target.position());
		// The beam switches on at tick 60 and hits at ticks 60, 65 and so on up to 90. That makes
		// seven hits, each at twice the tier's damage.
		if (this.attackTicks == TRACKING) this.entityData.set(BEAM, true);
		if (this.getBeam() && this.attackTicks % 5 == 0) this.beam(level, this.getLockon(), this.getTier().damage * 2);
		// The hit at tick 90 lands before the reset.
		if (this.attackTicks >= TRACKING + FIRING) {
			this.entityData.set(BEAM, false);
			this.lockOn(Vec3.ZERO);
			this.attackTicks = 0;
		}
	}

	/** Starts a lock-on; the next comes ten to fifteen seconds after this one ends. */
	@Override
	protected void attack(ServerLevel level, LivingEntity target) {
		// A call while an attack runs is ignored.
		if (this.attackTicks > 0) return;
		this.attackTicks = 1;
		this.lockOn(target.position());
		// 290 to 389 ticks from now. attackCooldown only counts down while there is a target.
		this.attackCooldown = TRACKING + FIRING + 200 + this.random.nextInt(100);
	}
}
