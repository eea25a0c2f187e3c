/*
 * Antimatter variant of the balefire blast. spawn places it with a given destruction range, and
 * flash, during the first 10 ticks on the server, irradiates living entities up to twice that
 * range. The dose falls with squared distance and with summed block resistance along the line of
 * sight. stepEffects is a static sound helper for any balefire blast.
 */
package com.ralvetix.entity.logic;

import com.hbm.entity.logic.EntityBalefire;
import com.hbm.explosion.ExplosionLarge;
import com.hbm.util.ContaminationUtil;
import com.ralvetix.entity.BombEntitiesSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EntityAntimatterBlast extends EntityBalefire {
    public EntityAntimatterBlast(EntityType<? extends EntityAntimatterBlast> type, Level level) {
        super(type, level);
    }

    public static EntityAntimatterBlast spawn(Level level, double x, double y, double z, int range) {
        final EntityAntimatterBlast blast = new EntityAntimatterBlast(BombEntitiesSpace.ANTIMATTER_BLAST.get(), level);
        blast.setPos(x, y, z);
        blast.destructionRange = range;
        level.addFreshEntity(blast);
        return blast;
    }

    @Override
    public void flash() {
        if (this.level() instanceof ServerLevel server && tickCount < 10) {
            // With destructionRange 50, the source is 2,000,000 rads over a search range of 100.
            radiate(server, 40_000F * destructionRange, destructionRange * 2);
        }
    }

    // radiation falls off with the square of the distance and is shielded by the blast resistance of blocks in between
    private void radiate(ServerLevel level, float rads, double range) {
        Vec3 centre = this.position();

        // The inflated box is a cube with no distance cut, so entities in its corners up to about
        // 1.7 times the range are included.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(centre, centre).inflate(range))) {
            Vec3 vec = new Vec3(e.getX() - centre.x, e.getEyeY() - centre.y, e.getZ() - centre.z);
            double len = vec.length();
            vec = vec.normalize();
            float res = 0F;

            // Walks from the centre toward the entity's eyes in one-block steps, adding each
            // block's explosion resistance.
            for (int i = 1; i < len; i++) {
                final BlockPos pos = BlockPos.containing(centre.x + vec.x * i, centre.y + vec.y * i, centre.z + vec.z * i);
                res += level.getBlockState(pos).getBlock().getExplosionResistance();
            }

            // A summed resistance below 1, as along an open line, counts as 1 so it can't amplify
            // the dose. Example: 2,000,000 rads at 20 blocks gives 5000.
            if (res < 1F) res = 1F;
            float eRads = rads;
            eRads /= res;
            eRads /= (float) (len * len);
            ContaminationUtil.contaminate(e, ContaminationUtil.HazardType.RADIATION,
                    ContaminationUtil.ContaminationType.CREATIVE, eRads);
            // Doses of 500 or more kill, except players with instant-build abilities, who still
            // receive the contamination above; other players are killed via kill, other entities
            // are zeroed and discarded.
            if (eRads >= 500 && (!(e instanceof Player player) || !player.getAbilities().instabuild)) {
                ExplosionLarge.spawnShock(level, e.getX(), e.getY(), e.getZ(), 10, 10);
                if (e instanceof Player) e.kill();
                else {
                    e.setHealth(0F);
                    e.discard();
                }
            }
        }
    }

    public static void stepEffects(EntityBalefire blast, boolean finished) {
        final Level level = blast.level();
        final RandomSource rand = blast.getRandom();

        // A one-in-five chance per call plays an explosion sound; thunder plays on every call
        // until finished is true, both at pitch 0.8 to 1.0.
        if(rand.nextInt(5) == 0) {
            level.playSound(null, blast.getX(), blast.getY(), blast.getZ(), SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 10000f, 0.8f + rand.nextFloat() * 0.2f);
        }

        if(!finished) {
            level.playSound(null, blast.getX(), blast.getY(), blast.getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 10000f, 0.8f + rand.nextFloat() * 0.2f);
        }
    }
}
