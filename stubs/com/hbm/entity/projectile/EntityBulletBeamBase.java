// Stand-in for the base mod's com.hbm.entity.projectile.EntityBulletBeamBase: only what ralvetix calls.
package com.hbm.entity.projectile;

import com.hbm.backport.compat.EntityCompat;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.entity.ModEntities;
import com.hbm.items.weapon.sedna.BulletConfig;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class EntityBulletBeamBase extends EntityCompat {
    public BulletConfig config = new BulletConfig();
    public float damage;
    public @Nullable LivingEntity shooter;
    public Vec3 heading = new Vec3(0, 0, 1);
    public double beamLength;

    public EntityBulletBeamBase(EntityType<? extends EntityBulletBeamBase> type, Level level) {
        super(type, level);
    }

    public EntityBulletBeamBase(LivingEntity shooter, BulletConfig config, float baseDamage) {
        this(ModEntities.BULLET_BEAM.get(), shooter.level());
        this.shooter = shooter;
        this.config = config;
        this.damage = baseDamage * config.damageMult;
    }

    public void setRotationsFromVector(Vec3 vec) {
        heading = vec.normalize();
        setYRot((float) Math.toDegrees(Math.atan2(-heading.x, heading.z)));
        setXRot((float) -Math.toDegrees(Math.asin(heading.y)));
    }

    public void performHitscanExternal(double range) {
        beamLength = range;
        if (level().isClientSide()) return;
        Vec3 start = position();
        Vec3 end = start.add(heading.scale(range));
        for (Entity hit : level().getEntities(this, new AABB(start, end).inflate(0.5))) {
            if (hit == shooter || !(hit instanceof LivingEntity)) continue;
            Vec3 rel = hit.position().subtract(start);
            double along = rel.dot(heading);
            if (along < 0 || along > range || rel.subtract(heading.scale(along)).length() > 0.5 + hit.getBbWidth()) continue;
            hit.hurt(level().damageSources().source(DamageTypes.MOB_ATTACK, this, shooter), damage);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (tickCount > config.lifetime) discard();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(ValueInput input) {}

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {}
}
