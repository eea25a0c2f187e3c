// Stand-in for the base mod's com.hbm.entity.projectile.EntityBulletBaseMK4: only what ralvetix calls.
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
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class EntityBulletBaseMK4 extends EntityCompat {
    public BulletConfig config = new BulletConfig();
    public float damage;
    public @Nullable LivingEntity shooter;

    public EntityBulletBaseMK4(EntityType<? extends EntityBulletBaseMK4> type, Level level) {
        super(type, level);
    }

    public EntityBulletBaseMK4(LivingEntity shooter, BulletConfig config, float baseDamage, float spread,
            double sideOffset, double heightOffset, double frontOffset) {
        this(ModEntities.BULLET_MK4.get(), shooter.level());
        this.shooter = shooter;
        this.config = config;
        this.damage = baseDamage * config.damageMult;
        Vec3 look = shooter.getLookAngle();
        setPos(shooter.getX() + look.x * frontOffset, shooter.getEyeY() + heightOffset, shooter.getZ() + look.z * frontOffset);
        setDeltaMovement(look.scale(config.velocity));
    }

    @Override
    public void tick() {
        super.tick();
        if (tickCount > config.lifetime) {
            discard();
            return;
        }
        Vec3 motion = getDeltaMovement();
        if (!level().isClientSide()) {
            for (Entity hit : level().getEntities(this, getBoundingBox().expandTowards(motion).inflate(0.25))) {
                if (hit == shooter || !(hit instanceof LivingEntity)) continue;
                hit.hurt(level().damageSources().source(DamageTypes.MOB_ATTACK, this, shooter), damage);
                discard();
                return;
            }
        }
        setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
        setDeltaMovement(motion.add(0, -config.gravity, 0));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(ValueInput input) {}

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {}
}
