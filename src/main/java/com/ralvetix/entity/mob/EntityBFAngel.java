/*
 * Runs a flying boss mob. Each server AI step counts down cooldowns and rescans every 50 ticks for
 * the nearest player as primary target, with visible nearby living things as secondaries. It then
 * steers toward the target, attacks, dashes and turns to face it. Attacks follow a 300-tick cycle
 * of 200 ticks of charged beam shots and 100 ticks of rockets, plus a separate three-point strike
 * from above. The target and secondaries found by the scan feed both weapons and movement, and
 * courseChangeCooldown is shared by course setting and dashing. A boss bar tracks health, and a
 * long death sequence ends in an explosion, a dropped core and an invasion trait on the current
 * celestial body.
 */
package com.ralvetix.entity.mob;

import com.hbm.api.environment.ISuffocationImmune;
import com.hbm.backport.compat.MobCompat;
import com.hbm.entity.projectile.EntityBulletBaseMK4;
import com.hbm.entity.projectile.EntityBulletBeamBase;
import com.hbm.handler.threading.TargetPoint;
import com.hbm.packet.PacketWire;
import com.hbm.packet.toclient.MukePayload;
import com.hbm.sound.ModSounds;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.trait.CBT_Invasion;
import com.ralvetix.items.MobItemsSpace;
import com.ralvetix.sound.MobSoundsSpace;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class EntityBFAngel extends MobCompat implements Enemy, ISuffocationImmune {
	/**
	 * The waypoint lives in synced entity data so clients receive it. setCourse writes it and dash
	 * flies toward it.
	 */
	private static final EntityDataAccessor<Integer> WAYPOINT_X = SynchedEntityData.defineId(EntityBFAngel.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Integer> WAYPOINT_Y = SynchedEntityData.defineId(EntityBFAngel.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Integer> WAYPOINT_Z = SynchedEntityData.defineId(EntityBFAngel.class, EntityDataSerializers.INT);

	/**
	 * Built from the display name at construction; tick keeps its progress in line with health.
	 */
	private final ServerBossEvent bossEvent =
			new ServerBossEvent(getDisplayName(), BossEvent.BossBarColor.PINK, BossEvent.BossBarOverlay.PROGRESS);
	/**
	 * Refilled on each scan with living entities within 100 blocks that are in line of sight. The
	 * weapon code removes dead ones one random pick at a time.
	 */
	private final List<Entity> secondaries = new ArrayList<>();

	/**
	 * Counts down once in the AI step and again in dash while a target exists, so it falls by two
	 * per step. At zero, setCourse picks a new waypoint.
	 */
	public int courseChangeCooldown;
	public int scanCooldown;
	/**
	 * Ticks left of the short damage immunity that hurtServer sets.
	 */
	public int hurtCooldown;

	public int gatlingCharge;
	public boolean isChargingGatling;

	private @Nullable Entity target;
	/**
	 * Aim point for the charged beam, frozen for the last ten ticks of a charge.
	 */
	private double lockedX, lockedY, lockedZ;

	private int aoeCooldown = 0;
	private int aoeStage = 0;

	/**
	 * Index i holds one of three strikes: its ground point, its timer (negative while waiting to
	 * start) and whether it has yet to fire.
	 */
	private final Vec3[] strikePositions = new Vec3[3];
	private final int[] strikeTimers = new int[3];
	private final boolean[] strikeArmed = new boolean[3];

	public EntityBFAngel(final EntityType<? extends EntityBFAngel> type, final Level level) {
		super(type, level);
		this.setNoGravity(true);
		this.xpReward = 500;
		// Starting deathTime below zero stretches the death sequence, so tickDeath reaches its
		// sound at -10 well before the blast at 19.
		this.deathTime = -30;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.createMobAttributes()
				.add(Attributes.MAX_HEALTH, 10000.0);
	}

	@Override
	protected void defineSynchedData(final SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);

		builder.define(WAYPOINT_X, 0);
		builder.define(WAYPOINT_Y, 0);
		builder.define(WAYPOINT_Z, 0);
	}

	@Override
	protected void checkFallDamage(final double ya, final boolean onGround, final BlockState onState, final BlockPos pos) {}

	/**
	 * Never despawns for being far from players.
	 */
	@Override
	public boolean removeWhenFarAway(final double distance) {
		return false;
	}

	/**
	 * The limit is a squared distance: 500000 is about 707 blocks.
	 */
	@Override
	public boolean shouldRenderAtSqrDistance(final double distance) {
		return distance < 500_000.0D;
	}

	@Override
	public boolean hurtServer(final ServerLevel level, final DamageSource source, final float amount) {
		// Any hit that lands opens a five-tick window in which all further damage is refused;
		// customServerAiStep counts it down.
		if (this.hurtCooldown > 0) {
			return false;
		}

		final boolean hit = super.hurtServer(level, source, amount);
		if (hit) {
			this.hurtCooldown = 5;
		}

		return hit;
	}

	@Override
	protected void customServerAiStep(final ServerLevel level) {
		// On peaceful the mob is discarded outright, before any AI state changes.
		if (level.getDifficulty() == Difficulty.PEACEFUL) {
			this.discard();
			return;
		}

		if (this.hurtCooldown > 0) {
			this.hurtCooldown--;
		}

		if (this.courseChangeCooldown > 0) {
			this.courseChangeCooldown--;
		}

		if (this.scanCooldown > 0) {
			this.scanCooldown--;
		}

		// A dead target is dropped first so that neither the scan nor later steps aim at it.
		if (this.target != null && !this.target.isAlive()) {
			this.target = null;
		}

		// Scan for nearby targets
		if (this.scanCooldown <= 0) {
			this.scanForTargets();
		}

		// Set a course if we have a target
		if (this.target != null && this.courseChangeCooldown <= 0) {
			this.setCourse();
		}

		// Handle weapon attacks on the target and secondaries
		this.tickWeapons(level);

		// Handle AoE attack only if we have a primary
		if (this.target != null) {
			this.tickStrikes(level);
		}

		this.dash();

		// Always face your target
		if (this.target != null) {
			this.face();
		}
	}
	
	
	/**
	 * Scans for nearby entities within 100x50x100 and takes the nearest player found as the primary target,
	 * otherwise picks a random visible mob
	 */
	private void scanForTargets() {
		this.secondaries.clear();
		this.target = null;

		for (Entity entity : this.level().getEntities(this, this.getBoundingBox().inflate(100, 50, 100))) {
			// canAttackClass keeps other angels out because it compares exact classes.
			if (!entity.isAlive() || !this.canAttackClass(entity)) {
				continue;
			}

			if (entity instanceof Player player) {
				// Creative and invisible players are skipped entirely, neither as target nor as
				// secondary.
				if (player.isCreative() || player.hasEffect(MobEffects.INVISIBILITY)) {
					continue;
				}

				if (this.target == null || this.distanceToSqr(player) < this.distanceToSqr(this.target)) {
					this.target = player;
				}
			}

			// A squared distance below 10000 means within 100 blocks. A player who is not the
			// nearest still lands here as a secondary, while the current target is kept out.
			if (entity instanceof LivingEntity living && this.distanceToSqr(living) < 10_000
					&& this.getSensing().hasLineOfSight(living) && living != this.target) {
				this.secondaries.add(living);
			}
		}

		// With no eligible player, a random secondary becomes the target and also stays in the
		// secondaries list.
		if (this.target == null && !this.secondaries.isEmpty()) {
			this.target = this.secondaries.get(this.random.nextInt(this.secondaries.size()));
		}

		this.scanCooldown = 50;
	}

	private boolean canAttackClass(final Entity entity) {
		return entity.getClass() != this.getClass();
	}

	/**
	 * Puts the waypoint 35 blocks beyond the target, along the line from the angel through the
	 * target, or along a random horizontal direction two times in three. Example: with the angel
	 * at x 0 and the target at x 10 on the same z, vec is (-10, 0, 0), so wX = 10 + 35 = 45.
	 */
	private void setCourse() {
		Vec3 vec = new Vec3(this.getX() - this.target.getX(), 0, this.getZ() - this.target.getZ());

		// 2 in 3 chance to approach from a random direction
		if (this.random.nextInt(3) > 0) {
			vec = vec.yRot((float) Math.PI * 2 * this.random.nextFloat());
		}

		final double length = vec.length();
		final double overshoot = 35;

		final int wX = (int) Math.floor(this.target.getX() - (vec.x / length) * overshoot);
		final int wZ = (int) Math.floor(this.target.getZ() - (vec.z / length) * overshoot);

		// The height is the surface at the waypoint column plus 0 to 14, but never lower than five
		// blocks below the target.
		final int surface = this.level().getHeight(Heightmap.Types.WORLD_SURFACE, wX, wZ) + this.random.nextInt(15);
		this.setWaypoint(wX, Math.max(surface, (int) this.target.getY() - 5), wZ);
		this.courseChangeCooldown = 40 + this.random.nextInt(20);
	}

	/**
	 * Splits every 300 ticks into a beam phase, while tickCount % 300 is below 200, and a rocket
	 * phase for the remaining 100 ticks.
	 */
	private void tickWeapons(ServerLevel level) {
		if (this.tickCount % 300 < 200) {
			if (!this.secondaries.isEmpty()) {
				Entity e = this.secondaries.get(this.random.nextInt(this.secondaries.size()));
				if(!e.isAlive()) this.secondaries.remove(e);
			}
			if(this.target == null) return;
			// The first tick of a charge only sets it to 70, and the beam fires 70 ticks later, so
			// with a target present shots come about every 71 ticks. The charge keeps its value
			// through the rocket phase and resumes after it.
			if (!this.isChargingGatling) {
				this.isChargingGatling = true;
				this.gatlingCharge = 70;
				return;
			}
			// The aim follows the target until the charge drops to 10, so the last ten ticks use a
			// fixed point the target can move away from.
			if (this.gatlingCharge > 10) {
				this.lockedX = this.target.getX();
				this.lockedY = this.target.getY();
				this.lockedZ = this.target.getZ();
			}
			this.gatlingCharge--;
			if (this.gatlingCharge == 30) level.playSound(null, this, MobSoundsSpace.BFA_TALK.get(), this.getSoundSource(), 10F, 1F);
			if (this.gatlingCharge <= 0) {
				this.fireBeamAt(level, this.lockedX, this.lockedY, this.lockedZ);
				this.isChargingGatling = false;
				this.gatlingCharge = 0;
			}
		} else {
			// Every 20th tick fires at a random live secondary, or at the target when there are
			// none; a dead pick is removed instead of fired at. Every tick where tickCount % 4 is
			// 2 also fires at the target. Within one rocket phase that makes 25 target shots and 5
			// secondary volleys, which never fall on the same tick because 20 is a multiple of 4.
			if (this.tickCount % 20 == 0) {
				if(!this.secondaries.isEmpty()) {
					Entity e = this.secondaries.get(this.random.nextInt(this.secondaries.size()));
					if(e.isAlive()){
						this.rocketAttack(e);
					} else {
						this.secondaries.remove(e);
					}
				} else if(this.target != null) {
					this.rocketAttack(this.target);
				}
			} else if (this.tickCount % 4 == 2 && this.target != null) {
				this.rocketAttack(this.target);
			}
		}
	}

	/**
	 * Arms a new set of three strikes only when the 200-tick cooldown has run out and the previous
	 * set has fully fired. The cooldown and the strike timers both advance only while this runs,
	 * which is only while a target exists.
	 */
	private void tickStrikes(ServerLevel level) {
		if (this.aoeCooldown <= 0 && this.aoeStage == 0) {
			this.aoeStage = 1;

			for (int i = 0; i < 3; i++) {
				// The offsets span ±6 blocks on each horizontal axis around the target, at the
				// target's height.
				final double offsetX = (this.random.nextDouble() - 0.5) * 12;
				final double offsetZ = (this.random.nextDouble() - 0.5) * 12;

				this.strikePositions[i] = new Vec3(this.target.getX() + offsetX, this.target.getY(), this.target.getZ() + offsetZ);
				// Start timers of 0, -4 and -8 stagger the strikes, so they fire about 60, 64 and
				// 68 ticks after arming.
				this.strikeTimers[i] = -i * 4;
				this.strikeArmed[i] = true;
			}

			this.aoeCooldown = 200;
		}

		boolean allDone = true;

		for (int i = 0; i < 3; i++) {
			if (!this.strikeArmed[i]) {
				continue;
			}

			this.strikeTimers[i]++;
			if (this.strikeTimers[i] < 0) {
				allDone = false;
				continue;
			}

			final Vec3 pos = this.strikePositions[i];

			// Before firing, every fifth tick plays a lock-on sound and sends a red dust burst to
			// players within 100 blocks as a warning.
			if (this.strikeTimers[i] < 60 && this.strikeTimers[i] % 5 == 0) {
				level.playSound(null, pos.x, pos.y, pos.z, MobSoundsSpace.STINGER_LOCK_ON.get(), SoundSource.HOSTILE, 1, 1);
				PacketWire.sendToAllAround(new RedDustBurstPayload(pos.x, pos.y, pos.z, 35, 0.2), new TargetPoint(level, pos.x, pos.y, pos.z, 100));
			}

			if (this.strikeTimers[i] >= 60) {
				// Fires from 40 blocks above straight down, then disarms that slot.
				this.fireDownwardBeamAt(level, pos.x, pos.y, pos.z);
				this.strikeArmed[i] = false;
			} else {
				allDone = false;
			}
		}

		if (allDone) {
			this.aoeStage = 0;
		}

		if (this.aoeCooldown > 0) {
			this.aoeCooldown--;
		}
	}

	/**
	 * Clears velocity every step so the angel hovers. It moves only during the last ten counts of
	 * courseChangeCooldown, heading for the waypoint at a speed of 2 × cooldown / 15. Example: at
	 * 10 the speed is about 1.33 and at 3 it is 0.4, so each dash slows toward its end.
	 */
	private void dash() {
		this.setDeltaMovement(Vec3.ZERO);

		if (this.target == null) {
			return;
		}

		if (this.courseChangeCooldown <= 0) {
			final double angle = this.random.nextDouble() * Math.PI * 2;
			final double radius = 15 + this.random.nextInt(10);

			this.setWaypoint((int) (this.target.getX() + Math.cos(angle) * radius), (int) (this.target.getY() + 5 + this.random.nextInt(5)),
					(int) (this.target.getZ() + Math.sin(angle) * radius));
			this.courseChangeCooldown = 85;
		}

		if (this.courseChangeCooldown <= 10) {
			final Vec3 dir = new Vec3(this.getWaypointX() - this.getX(), this.getWaypointY() - this.getY(), this.getWaypointZ() - this.getZ()).normalize();
			final double dashSpeed = 2 * (this.courseChangeCooldown / 15.0);
			this.setDeltaMovement(dir.scale(dashSpeed));
		}

		this.courseChangeCooldown--;
	}

	/**
	 * Closes 15% of the remaining yaw gap and 10% of the pitch gap per step, so the turn eases
	 * rather than snaps. wrapDegrees takes the short way round: turning from 170 toward -170 gives
	 * a gap of 20, so yaw moves 3 degrees. Pitch aims at the target's mid-height from one block
	 * above the angel's feet.
	 */
	private void face() {
		// Offsets to the target
		final double dx = this.target.getX() - this.getX();
		final double dy = this.target.getY() + this.target.getBbHeight() * 0.5 - (this.getY() + 1);
		final double dz = this.target.getZ() - this.getZ();

		// Horizontal angle
		final float targetYaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) + 90;
		this.setYRot(this.getYRot() + Mth.wrapDegrees(targetYaw - this.getYRot()) * 0.15f);

		// Vertical angle
		final double dist = Math.sqrt(dx * dx + dz * dz);
		final float targetPitch = (float) (Math.atan2(dy, dist) * 180.0 / Math.PI);
		this.setXRot(this.getXRot() + (targetPitch - this.getXRot()) * 0.1f);
	}

	/**
	 * Aims from a fixed muzzle point, one block off on x and four blocks up, toward the given
	 * point, and resolves the hitscan before the beam entity is added to the level.
	 */
	private void fireBeamAt(ServerLevel level, double x, double y, double z) {
		final double spawnX = this.getX() - 1;
		final double spawnY = this.getY() + 4;
		final double spawnZ = this.getZ();

		final EntityBulletBeamBase bullet = new EntityBulletBeamBase(this, MobWeaponsSpace.TESLA_OVERCHARGE_STILL, 8);
		bullet.setPos(spawnX, spawnY, spawnZ);
		bullet.setRotationsFromVector(new Vec3(x - spawnX, y - spawnY, z - spawnZ));
		bullet.performHitscanExternal(250);

		level.addFreshEntity(bullet);
		this.playSound(MobSoundsSpace.BFA_SHOOT.get(), 5, 1);
	}

	private void fireDownwardBeamAt(ServerLevel level, double x, double y, double z) {
		final EntityBulletBeamBase bullet = new EntityBulletBeamBase(this, MobWeaponsSpace.TESLA_OVERCHARGE_STILL, 6);
		bullet.setPos(x, y + 40, z);
		bullet.setRotationsFromVector(new Vec3(0, -1, 0));
		bullet.performHitscanExternal(250);

		level.addFreshEntity(bullet);
		this.playSound(MobSoundsSpace.BFA_SHOOT.get(), 5, 1);
	}

	/**
	 * Aims at the victim's mid-height from half a block above the angel's feet and gives the
	 * projectile that unit heading as its motion.
	 */
	private void rocketAttack(Entity e) {
		final Vec3 heading = new Vec3(e.getX() - this.getX(), e.getY() + e.getBbHeight()/2 - this.getY() - 0.5, e.getZ() - this.getZ()).normalize();

		final EntityBulletBaseMK4 bullet = new EntityBulletBaseMK4(this, MobWeaponsSpace.FLAME_BALEFIRE_STILL,
						0.5F, 1F, 0, 0, 0);
		bullet.setDeltaMovement(heading);

		this.level().addFreshEntity(bullet);
		this.playSound(ModSounds.RICHARD_FIRE.get(), 5, 1);
	}

	// Keep the boss bar in sync with health
	@Override
	public void tick() {
		super.tick();
		if(!this.level().isClientSide()) {
			// Progress is health over max health; for example, 2500 of 10000 gives a bar at 0.25.
			this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
		}
	}

	@Override
	public void startSeenByPlayer(final ServerPlayer player) {
		super.startSeenByPlayer(player);
		// Players join the boss bar as they start tracking the angel and leave it as they stop.
		this.bossEvent.addPlayer(player);
	}

	@Override
	public void stopSeenByPlayer(final ServerPlayer player) {
		super.stopSeenByPlayer(player);
		this.bossEvent.removePlayer(player);
	}

	// Sink while dying, then explode and drop the core
	@Override
	protected void tickDeath() {
		// Subtracting 0.05 each tick builds up a growing downward speed.
		this.setDeltaMovement(this.getDeltaMovement().subtract(0, 0.05, 0));
		//play sound
		if (this.deathTime == -10) this.level().playSound(null, this, ModSounds.CHOPPER_DAMAGE.get(), this.getSoundSource(), 10, 1F);
		// At 19 the server sends the explosion effect to players within 250 blocks, drops one core
		// item and messages every player within 200 blocks.
		if(this.deathTime == 19) {
			if (this.level() instanceof final ServerLevel server) {
				PacketWire.sendToAllAround(new MukePayload(this.getX(), this.getY()+0.5, this.getZ(), true, false), new TargetPoint(server, this.getX(), this.getY(), this.getZ(), 250));
				server.playSound(null, this.getX(), this.getY(), this.getZ(), ModSounds.GUN_MINI_NUKE_EXPLOSION.get(), SoundSource.HOSTILE, 15, 1F);
				this.spawnAtLocation(new ItemStack(MobItemsSpace.CORE_ANGEL.get()), 1);
				// inform players
				final Component flicker = Component.translatable("chat.ralvetix.angel.flicker").withStyle(ChatFormatting.RED);
				final List<Player> players = server.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(200));
				for (final Player player : players) {
					player.sendSystemMessage(flicker);
				}
				final CelestialBody body = CelestialBody.getBody(server);
				// The invasion trait is added only when the body has none, so repeated kills do
				// not stack it.
				if (body.getTrait(CBT_Invasion.class) == null) {
					body.modifyTraits(new CBT_Invasion(0, 122, false));
				}
			}
		}
		super.tickDeath();
	}

	@Override
	protected float getSoundVolume() {
		return 10.0f;
	}

	@Override
	protected @Nullable SoundEvent getHurtSound(final DamageSource source) {
		return SoundEvents.BLAZE_HURT;
	}

	/**
	 * Returns no death sound, which leaves the death audio to tickDeath.
	 */
	@Override
	protected @Nullable SoundEvent getDeathSound() {
		return null;
	}

	/**
	 * Writes to synced data, so each call also updates watching clients.
	 */
	public void setWaypoint(final int x, final int y, final int z) {
		this.entityData.set(WAYPOINT_X, x);
		this.entityData.set(WAYPOINT_Y, y);
		this.entityData.set(WAYPOINT_Z, z);
	}

	public int getWaypointX() {
		return this.entityData.get(WAYPOINT_X);
	}

	public int getWaypointY() {
		return this.entityData.get(WAYPOINT_Y);
	}

	public int getWaypointZ() {
		return this.entityData.get(WAYPOINT_Z);
	}
}
