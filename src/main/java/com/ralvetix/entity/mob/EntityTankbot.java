/*
 * Defines a heavy hostile robot that hunts players and other mobs, turns its body slowly, and dies
 * with a delayed, burning explosion. Whenever setTarget runs on the server, it stores the target's
 * entity id in synced data. The client reads that id back in tick to ease the turret yaw towards
 * the target, and headTargetYaw(partialTick) interpolates that yaw for rendering. Incoming damage
 * passes through plated, which the behemoth reuses. tickDeath runs staged effects off the negative
 * deathTime set in the constructor.
 */
package com.ralvetix.entity.mob;

import com.hbm.api.environment.ISuffocationImmune;
import com.hbm.backport.compat.MonsterCompat;
import com.hbm.handler.threading.TargetPoint;
import com.hbm.packet.PacketWire;
import com.hbm.packet.toclient.GasFlamePayload;
import com.hbm.particle.helper.ExplosionCreator;
import com.hbm.sound.ModSounds;
import com.ralvetix.entity.mob.ai.StepTowardsTargetGoal;
import com.ralvetix.entity.mob.ai.TankshellGoal;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;

import org.jspecify.annotations.Nullable;

public class EntityTankbot extends MonsterCompat implements ISuffocationImmune {
    /**
     * Entity id of the current target, synced to clients; 0 means no target.
     */
    private static final EntityDataAccessor<Integer> TARGET = SynchedEntityData.defineId(EntityTankbot.class, EntityDataSerializers.INT);
    /**
     * Client-side turret yaw in degrees, eased towards the target each client tick; headTargetYawO
     * holds the previous tick's value for interpolation.
     */
    private float headTargetYaw;
    private float headTargetYawO;

    public EntityTankbot(EntityType<? extends EntityTankbot> type, Level level) {
        super(type, level);
        // A negative malus makes the pathfinder treat water as impassable.
        this.setPathfindingMalus(PathType.WATER, -1.0f);
        // Starts the death counter at -50 so the stages in tickDeath fall at fixed delays; if the
        // counter rises one per tick, the sound plays 20 ticks after death and the explosion 45
        // ticks after.
        deathTime = -50;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.FOLLOW_RANGE, 60.0)
                .add(Attributes.ATTACK_DAMAGE, 15.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.MAX_HEALTH, 180.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win, so players in line of sight are the first choice of target, other
        // mobs second and attackers third.
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, 0, true, false, null));
        this.goalSelector.addGoal(5, new RandomStrollGoal(this, 0.2));
        // Both must-see and must-reach are set, and the predicate excludes other tankbots, so this
        // goal never picks another tankbot.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Mob.class, 0, true, true,
                target -> !(target instanceof EntityTankbot)));
        this.targetSelector.addGoal(3, new HurtByTargetGoal(this));
        this.goalSelector.addGoal(3, new StepTowardsTargetGoal(this, 50, 0.2, 200, 20, 0.6));
        this.goalSelector.addGoal(4, new TankshellGoal(this, 2, 10, 30));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(TARGET, 0);
    }

    @Override
    public void setTarget(@Nullable LivingEntity target) {
        super.setTarget(target);
        // Mirrors the target's id into synced data so the client can aim the turret; clearing the
        // target writes 0.
        this.entityData.set(TARGET, target != null ? target.getId() : 0);
    }

    @Override
    public void tick() {
        super.tick();

        // Turret easing runs only on the client, where its result feeds rendering.
        if (this.level().isClientSide())
            aimTurret();

        // limit abrupt body yaw changes
        this.setYRot(this.getYRot() + Mth.clamp(Mth.wrapDegrees(this.getYHeadRot() - this.getYRot()), -1.0F, 1.0F));
    }

    private void aimTurret() {
        // The old yaw is saved before updating so headTargetYaw(partialTick) can interpolate
        // between ticks; when no target resolves, both values stay equal and the turret holds
        // still.
        this.headTargetYawO = this.headTargetYaw;
        if (this.level().getEntity(this.entityData.get(TARGET)) instanceof LivingEntity target) {
            // atan2 measures from +X, and subtracting 90 converts that to Minecraft yaw, where 0
            // faces +Z; a target straight along +Z gives atan2 = 90, so yaw 0.
            double yaw = Math.atan2(target.getZ() - this.getZ(), target.getX() - this.getX()) * (180F / (float) Math.PI) - 90;
            // Moves a tenth of the wrapped difference per tick, the short way round: from 0 aiming
            // at 170 it moves 17, while from 170 aiming at -170 the difference wraps to 20, so it
            // moves 2.
            this.headTargetYaw += (float)(Mth.wrapDegrees(yaw - this.headTargetYaw) * 0.1);
        }
    }

    public float headTargetYaw(float partialTick) {
        return Mth.lerp(partialTick, headTargetYawO, headTargetYaw);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // A thrown egg has a one-in-ten chance to kill outright with no experience reward;
        // otherwise an egg hit goes through plated like any other damage.
        if (source.getDirectEntity() instanceof ThrownEgg && this.random.nextInt(10) == 0) {
            this.xpReward = 0;
            this.setHealth(0.0f);
            return true;
        } else
            return super.hurtServer(level, source, plated(source, amount));
    }

    /**
     * Scales damage by type in this order: fire and magic become zero, projectiles take a quarter,
     * explosions take half, and whatever stays above 50 counts at a quarter. A 240 explosion
     * becomes 120, then 50 + 70 × 0.25 = 67.5; a 100 projectile becomes 25 and stays under the
     * soft cap.
     */
    static float plated(DamageSource source, float amount) {
        if (source.is(DamageTypeTags.IS_FIRE))
            amount = 0;
        if (source.is(DamageTypes.MAGIC) || source.is(DamageTypes.INDIRECT_MAGIC))
            amount = 0;
        if (source.is(DamageTypeTags.IS_PROJECTILE))
            amount *= 0.25f;
        if (source.is(DamageTypeTags.IS_EXPLOSION))
            amount *= 0.5f;
        if (amount > 50.0f)
            amount = 50.0f + (amount - 50.0f) * 0.25f;
        return amount;
    }

    @Override
    protected void tickDeath() {
        // The staged death effects run only on the server.
        if (this.level() instanceof ServerLevel level) {
            // At -30 one loud sound plays. From then on, every tick sends a flame payload with
            // random horizontal spread to clients within 150 blocks.
            if (this.deathTime == -30)
                this.playSound(ModSounds.CHOPPER_DAMAGE.get(), 10.0f, 1.0f);
            if (this.deathTime >= -30)
                PacketWire.sendToAllAround(
                        new GasFlamePayload(
                                this.getX(), this.getY() + 1.0, this.getZ(),
                                random.nextGaussian(), 0.4, random.nextGaussian(),
                                6.5f
                        ),
                        new TargetPoint(level, this.getX(), this.getY() + 1.0, this.getZ(), 150.0)
                );
            // At -5 the explosion goes off with fire. ExplosionInteraction NONE leaves blocks
            // intact. The effect burst plays, and the entity is removed.
            if (this.deathTime == -5) {        
                level.explode(this, this.getX(), this.getY(), this.getZ(),
                        5.0f, true, Level.ExplosionInteraction.NONE
                );
                ExplosionCreator.composeEffectSmall(level, getX(), getY(), getZ());
                this.remove(Entity.RemovalReason.KILLED);
            }
        }
        super.tickDeath();
    }

    @Override
    public boolean shouldDropExperience() {
        // Tankbots never drop experience on death.
        return false;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.ENTITY_CYBERCRAB.get();
    }

    @Override
    public boolean removeWhenFarAway(double distSqr) {
        // Never despawned for being far from players.
        return false;
    }

    @Override
    public boolean checkSpawnRules(LevelAccessor level, MobSpawnType spawnReason) {
        // Chunk-generation spawns always pass; any other spawn reason falls back to the
        // superclass's checks.
        return spawnReason == MobSpawnType.CHUNK_GENERATION || super.checkSpawnRules(level, spawnReason);
    }
}
