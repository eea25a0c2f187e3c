/*
 * Runs a hovering hostile saucer entirely in server AI. Each tick it keeps or picks a player
 * target within 64 blocks, flies to a waypoint circling above that target, and fires a hitscan
 * beam when its cooldown runs out with the target in sight. A synced tier index, chosen from the
 * level's invasion wave, sets max health (times healthMultiplier), damage reduction and beam
 * damage. Subclasses change hover height, speed, health and the attack through the protected
 * hooks.
 */
package com.ralvetix.entity.mob.siege;

import com.hbm.api.environment.ISuffocationImmune;
import com.hbm.backport.compat.MobCompat;
import com.hbm.entity.projectile.EntityBulletBeamBase;
import com.hbm.particle.helper.ExplosionCreator;
import com.ralvetix.entity.mob.MobWeaponsSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The invaders' flying saucer: it circles the nearest player and shoots emerald lasers at them.
 * Its tier, picked by the invasion's wave as it appears, sets its health, armour and damage.
 */
public class EntitySiegeUFO extends MobCompat implements Enemy, ISuffocationImmune {
	private static final EntityDataAccessor<Integer> TIER = SynchedEntityData.defineId(EntitySiegeUFO.class, EntityDataSerializers.INT);

	protected static final double SCAN_RANGE = 64;

	private @Nullable Vec3 waypoint;
	private int courseCooldown;
	/**
	 * The first shot comes 40 ticks at the earliest after a target is held; it is counted down
	 * only while there is a target.
	 */
	protected int attackCooldown = 40;

	public EntitySiegeUFO(EntityType<? extends EntitySiegeUFO> type, Level level) {
		super(type, level);
		this.setNoGravity(true);
		this.xpReward = 10;
		// Clients leave TIER at its default and get the value synced; setTier also heals to the
		// tier's full health.
		if (!level.isClientSide()) this.setTier(SiegeTier.forLevel(level, this.random));
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, SiegeTier.CLAY.health).add(Attributes.FOLLOW_RANGE, SCAN_RANGE);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(TIER, 0);
	}

	public SiegeTier getTier() {
		return SiegeTier.byId(this.entityData.get(TIER));
	}

	/** Sets the tier and heals to its full health. */
	public void setTier(SiegeTier tier) {
		this.entityData.set(TIER, tier.id);
		AttributeInstance health = this.getAttribute(Attributes.MAX_HEALTH);
		// healthMultiplier is reached from the constructor through this method, so overrides must
		// not read their own fields; a craft's 5 on clay gives 100 health.
		if (health != null) health.setBaseValue(tier.health * this.healthMultiplier());
		this.setHealth(this.getMaxHealth());
	}

	protected float healthMultiplier() {
		return 1F;
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// An 8-point hit on GOLD (threshold 5, resistance 0.5) becomes 1.5; a 4-point hit becomes
		// 0 and is refused without reaching the base handling.
		float reduced = this.getTier().reduce(amount);
		return reduced > 0 && super.hurtServer(level, source, reduced);
	}

	@Override
	protected void customServerAiStep(ServerLevel level) {
		// On peaceful the saucer removes itself rather than idling.
		if (level.getDifficulty() == Difficulty.PEACEFUL) {
			this.discard();
			return;
		}
		LivingEntity target = this.getTarget();
		// A lost target is replaced by the nearest eligible player, or by null, which stops new
		// waypoints and shots.
		if (target == null || !target.isAlive() || this.distanceToSqr(target) > SCAN_RANGE * SCAN_RANGE) {
			target = this.findTarget(level);
			this.setTarget(target);
		}
		this.fly(target);
		// Without sight the cooldown keeps falling past zero, so the shot fires on the first tick
		// the target is back in view.
		if (target != null && --this.attackCooldown <= 0 && this.getSensing().hasLineOfSight(target)) this.attack(level, target);
	}

	/** The nearest player in reach who is neither in creative nor spectating. */
	protected @Nullable LivingEntity findTarget(ServerLevel level) {
		Player nearest = null;
		for (Player player : level.players()) {
			if (player.isCreative() || player.isSpectator() || !player.isAlive()) continue;
			double dist = this.distanceToSqr(player);
			// Distances are compared squared; a player at exactly 64 blocks is passed over, and on
			// a tie the first in the list is kept.
			if (dist < SCAN_RANGE * SCAN_RANGE && (nearest == null || dist < this.distanceToSqr(nearest))) nearest = player;
		}
		return nearest;
	}

	/** Heads for a spot above and around the target, picking a new one every two seconds. */
	protected void fly(@Nullable LivingEntity target) {
		// The waypoint lies 6 to 13 blocks out at a random angle; without a target, the last
		// waypoint is kept and still flown to.
		if (target != null && --this.courseCooldown <= 0) {
			double angle = this.random.nextDouble() * Math.PI * 2;
			double radius = 6 + this.random.nextInt(8);
			this.waypoint = new Vec3(target.getX() + Math.cos(angle) * radius, target.getY() + this.hoverHeight(),
					target.getZ() + Math.sin(angle) * radius);
			this.courseCooldown = 40;
		}
		if (this.waypoint == null) {
			this.setDeltaMovement(Vec3.ZERO);
			return;
		}
		Vec3 to = this.waypoint.subtract(this.position());
		// Velocity is set outright every tick, so within a block of the waypoint the saucer stops
		// dead.
		this.setDeltaMovement(to.length() < 1 ? Vec3.ZERO : to.normalize().scale(this.flySpeed()));
	}

	protected double hoverHeight() {
		return 6 + this.random.nextInt(6);
	}

	protected double flySpeed() {
		return 0.5;
	}

	/** One laser shot at the target's eyes, then a wait of one and a half to two and a half seconds. */
	protected void attack(ServerLevel level, LivingEntity target) {
		this.beam(level, target.getEyePosition(), this.getTier().damage);
		this.attackCooldown = 30 + this.random.nextInt(20);
	}

	protected void beam(ServerLevel level, Vec3 at, float damage) {
		EntityBulletBeamBase bullet = new EntityBulletBeamBase(this, MobWeaponsSpace.EMERALD_OVERCHARGE_STILL, damage);
		bullet.setPos(this.getX(), this.getY(), this.getZ());
		// The beam leaves from the saucer's feet position, aimed along the line to the given
		// point, and is resolved out to SCAN_RANGE before it is added.
		bullet.setRotationsFromVector(at.subtract(this.position()));
		bullet.performHitscanExternal(SCAN_RANGE);
		level.addFreshEntity(bullet);
	}

	/** A shot-down saucer falls and bursts. */
	@Override
	protected void tickDeath() {
		// With no gravity, the dying saucer sinks by adding 0.05 downwards on each death tick.
		this.setDeltaMovement(this.getDeltaMovement().add(0, -0.05, 0));
		if (this.deathTime == 19) ExplosionCreator.composeEffectSmall(this.level(), this.getX(), this.getY(), this.getZ());
		super.tickDeath();
	}

	@Override
	protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {}

	@Override
	public boolean removeWhenFarAway(double distance) {
		// Invaders never despawn by distance.
		return false;
	}

	@Override
	public void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		tag.putInt("tier", this.getTier().id);
	}

	@Override
	public void readAdditionalSaveData(CompoundTag tag) {
		// The tier comes first, as setting it heals to full; the saved health is read after.
		if (tag.contains("tier")) this.setTier(SiegeTier.byId(tag.getInt("tier")));
		super.readAdditionalSaveData(tag);
	}
}
