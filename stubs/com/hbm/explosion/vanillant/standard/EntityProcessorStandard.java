// Stand-in for the base mod's com.hbm.explosion.vanillant.standard.EntityProcessorStandard: only what ralvetix calls.
package com.hbm.explosion.vanillant.standard;

import com.hbm.explosion.vanillant.ExplosionVNT;
import com.hbm.explosion.vanillant.interfaces.ICustomDamageHandler;
import com.hbm.explosion.vanillant.interfaces.IEntityProcessor;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class EntityProcessorStandard implements IEntityProcessor {
    private boolean allowSelfDamage;
    private @Nullable ICustomDamageHandler damageMod;
    private float rangeMod = 1F;

    public EntityProcessorStandard allowSelfDamage() {
        allowSelfDamage = true;
        return this;
    }

    public EntityProcessorStandard withDamageMod(ICustomDamageHandler damageMod) {
        this.damageMod = damageMod;
        return this;
    }

    public EntityProcessorStandard withRangeMod(float rangeMod) {
        this.rangeMod = rangeMod;
        return this;
    }

    public static DamageSource setExplosionSource(ExplosionVNT explosion) {
        return explosion.level.damageSources().source(DamageTypes.EXPLOSION, explosion.exploder);
    }

    @Override
    public Map<Player, Vec3> process(ExplosionVNT explosion, Level level, double x, double y, double z, float size) {
        Map<Player, Vec3> pushes = new HashMap<>();
        double range = size * 2 * rangeMod;
        Vec3 centre = new Vec3(x, y, z);
        for (Entity entity : level.getEntities(explosion.exploder, new AABB(x - range, y - range, z - range, x + range, y + range, z + range))) {
            double dist = entity.position().distanceTo(centre) / range;
            if (dist > 1) continue;
            // Impact falls off with distance alone in this stub; the base mod's processor, like
            // vanilla explosions, also scales it by how much of the entity the blocks in between
            // hide from the blast.
            double impact = 1 - dist;
            entity.hurt(setExplosionSource(explosion), damage(impact, range));
            if (damageMod != null) damageMod.handleAttack(explosion, entity, dist);
            Vec3 push = entity.position().subtract(centre).normalize().scale(impact);
            if (entity instanceof Player player) pushes.put(player, push);
            else entity.setDeltaMovement(entity.getDeltaMovement().add(push));
        }
        if (allowSelfDamage && explosion.exploder != null)
            explosion.exploder.hurt(setExplosionSource(explosion), damage(1, range));
        return pushes;
    }

    protected float damage(double impact, double range) {
        return (float) ((impact * impact + impact) / 2 * 7 * range + 1);
    }
}
