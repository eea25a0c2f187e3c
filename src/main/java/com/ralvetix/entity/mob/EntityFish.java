package com.ralvetix.entity.mob;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A fish of the alien seas: it swims about in a straight line, turning to a new heading every few
 * seconds, floats without sinking while in water and flops about on land. Subclasses set its speed
 * and how far it watches players; those with colour variants keep theirs in VARIANT.
 */
public class EntityFish extends WaterAnimal {
    protected static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.defineId(EntityFish.class, EntityDataSerializers.INT);

    private Vec3 heading = Vec3.ZERO;
    private int headingTime;

    public EntityFish(final EntityType<? extends EntityFish> entityType, final Level level) {
        super(entityType, level);
        if (!level.isClientSide()) this.entityData.set(VARIANT, this.random.nextInt(this.variants()));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0).add(Attributes.MOVEMENT_SPEED, 0.5);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(VARIANT, 0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(1, new LookAtPlayerGoal(this, Player.class, this.watchDistance()));
    }

    /** Blocks per tick at full swim, over 0.1. */
    protected double swimSpeed() {
        return 1.0;
    }

    /** How far away a player is watched. */
    protected float watchDistance() {
        return 8f;
    }

    /** Number of colour variants; 1 for a fish without any. */
    protected int variants() {
        return 1;
    }

    /** False for bottom dwellers, which walk the sea floor instead. */
    protected boolean swims() {
        return true;
    }

    protected int variant() {
        return Mth.clamp(this.entityData.get(VARIANT), 0, this.variants() - 1);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (this.level().isClientSide() || this.isDeadOrDying() || !this.swims()) return;
        if (this.isInWater()) {
            if (--this.headingTime <= 0 || this.heading == Vec3.ZERO) {
                // Mostly level headings: the vertical part is at most a fifth of a block.
                this.heading = new Vec3(this.random.nextDouble() - 0.5, (this.random.nextDouble() - 0.5) * 0.4, this.random.nextDouble() - 0.5).normalize();
                this.headingTime = 40 + this.random.nextInt(60);
            }
            this.setDeltaMovement(this.heading.scale(0.1 * this.swimSpeed()));
            this.setYRot((float) Math.toDegrees(Math.atan2(-this.heading.x, this.heading.z)));
        } else if (this.onGround() && this.random.nextInt(10) == 0) {
            // Stranded, it flops: small random hops.
            this.setDeltaMovement((this.random.nextDouble() - 0.5) * 0.2, 0.4, (this.random.nextDouble() - 0.5) * 0.2);
            this.heading = Vec3.ZERO;
        }
    }

    /** In water there is no gravity, only drag; on land it falls as usual. */
    @Override
    public void travel(Vec3 input) {
        if (this.swims() && this.isInWater()) {
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.9));
        } else super.travel(input);
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean player) {
        super.dropCustomDeathLoot(level, source, player);
        MobDrops.dropFew(level, this, source, Items.COD);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("variant", this.entityData.get(VARIANT));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("variant")) this.entityData.set(VARIANT, tag.getInt("variant"));
    }
}
