/*
 * Defines a heavier walking gun platform that targets like the tankbot and reuses its plated
 * damage scaling. Whenever setTarget runs on the server, the target's id is synced to clients. On
 * the client, tick uses that id twice: first it bends the pending yaw interpolation towards the
 * target before super.tick applies it, then it eases the gun pitch, which aimPitch(partialTick)
 * interpolates for rendering. On the server, tick adds extra downward pull every tick.
 */
package com.ralvetix.entity.mob;

import com.hbm.api.environment.ISuffocationImmune;
import com.hbm.backport.compat.MonsterCompat;
import com.hbm.sound.ModSounds;
import com.ralvetix.entity.mob.ai.BehemothGunGoal;
import com.ralvetix.entity.mob.ai.StepTowardsTargetGoal;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;

import org.jspecify.annotations.Nullable;

public class EntityWarBehemoth extends MonsterCompat implements ISuffocationImmune {
    /**
     * Entity id of the current target, read by the client aiming code; 0 means none.
     */
    private static final EntityDataAccessor<Integer> TARGET = SynchedEntityData.defineId(EntityWarBehemoth.class, EntityDataSerializers.INT);
    /**
     * Client-side gun pitch in degrees, with the previous tick's value kept in aimPitchO.
     */
    private float aimPitch;
    private float aimPitchO;

    public EntityWarBehemoth(EntityType<? extends EntityWarBehemoth> type, Level level) {
        super(type, level);
        this.setPathfindingMalus(PathType.WATER, -1.0f);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // A step height of 5 lets it walk straight up ledges five blocks high.
        return Monster.createMonsterAttributes()
                .add(Attributes.FOLLOW_RANGE, 50.0)
                .add(Attributes.ATTACK_DAMAGE, 15.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.MAX_HEALTH, 200.0)
                .add(Attributes.STEP_HEIGHT, 5.0);
    }

    @Override
    protected void registerGoals() {
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, 0, true, false, null));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Mob.class, 0, true, true,
                target -> !(target instanceof EntityWarBehemoth)));
        this.goalSelector.addGoal(3, new StepTowardsTargetGoal(this, 50, 0.3, 50, 10, 0.6));
        this.goalSelector.addGoal(4, new BehemothGunGoal(this, 3, 35, 30));
        // Retaliation has the lowest target priority here, behind both nearest-target goals.
        this.targetSelector.addGoal(5, new HurtByTargetGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(TARGET, 0);
    }

    @Override
    public void setTarget(@Nullable LivingEntity target) {
        super.setTarget(target);
        this.entityData.set(TARGET, target != null ? target.getId() : 0);
    }

    @Override
    public void tick() {
        // Must run before super.tick, which consumes lerpYRot while interpolating the server's
        // position update.
        if (this.level().isClientSide())
            aimBodyYaw();
        super.tick();
        // Clients only update the pitch. The server adds 0.1 downward speed each tick on top of
        // normal gravity.
        if (this.level().isClientSide())
            aimBody();
        else
            this.setDeltaMovement(this.getDeltaMovement().add(0, -0.1, 0));
    }

    private void aimBodyYaw() {
        // Acts only while a server update is still being interpolated (lerpSteps > 0), bending
        // that update's target rotation towards the target so the body turns smoothly.
        if (this.lerpSteps > 0 && this.level().getEntity(this.entityData.get(TARGET)) instanceof LivingEntity target) {
            double dx = target.getX() - this.getX();
            double dz = target.getZ() - this.getZ();
            double yaw = Math.atan2(dz, dx) * 180 / Math.PI - 90;
            // Java's % keeps the dividend's sign, so the result lies in (-360, 360) and both
            // corrections bring it into [-180, 180); yaw 170 against lerpYRot -170 gives 340,
            // corrected to -20, so lerpYRot moves by -2.
            double dAngle = (yaw - lerpYRot) % 360;
            if (dAngle >= 180.0D)
                dAngle -= 360.0D;
            if (dAngle < -180.0D)
                dAngle += 360.0D;
            lerpYRot += dAngle * 0.1;
        }
    }

    private void aimBody() {
        this.aimPitchO = this.aimPitch;
        if (this.level().getEntity(this.entityData.get(TARGET)) instanceof LivingEntity target) {
            double dx = target.getX() - this.getX();
            double dy = target.getEyeY() - this.getEyeY();
            double dz = target.getZ() - this.getZ();
            // Negated because Minecraft pitch is positive when looking down; a target one block up
            // at one block horizontal distance gives 45°, so pitch -45.
            double pitch = Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * (180F / (float) Math.PI) * -1;
            // Eases a tenth of the wrapped difference per client tick.
            this.aimPitch += (float)(Mth.wrapDegrees(pitch - this.aimPitch) * 0.1);
        }
    }
  
    public float aimPitch(float partialTick) {
        return Mth.lerp(partialTick, aimPitchO, aimPitch);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Same one-in-ten egg kill as the tankbot, with other damage scaled through
        // EntityTankbot.plated.
        if (source.getDirectEntity() instanceof ThrownEgg && this.random.nextInt(10) == 0) {
            this.xpReward = 0;
            this.setHealth(0.0f);
            return true;
        } else
            return super.hurtServer(level, source, EntityTankbot.plated(source, amount));
    }

    @Override
    protected float getFlyingSpeed() {
        // With zero air speed, movement input adds nothing while off the ground.
        return 0;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.ENTITY_CYBERCRAB.get();
    }

    @Override
    public boolean removeWhenFarAway(double distSqr) {
        // Never despawned by distance.
        return false;
    }

    @Override
    public boolean checkSpawnRules(LevelAccessor level, MobSpawnType spawnReason) {
        // Chunk-generation spawns always pass; other reasons use the superclass's checks.
        return spawnReason == MobSpawnType.CHUNK_GENERATION || super.checkSpawnRules(level, spawnReason);
    }
}
