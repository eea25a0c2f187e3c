// Stand-in for the base mod's com.hbm.explosion.ExplosionNukeCustom: only what ralvetix calls.
package com.hbm.explosion;

import com.hbm.entity.ModEntities;
import com.hbm.entity.effect.EntityNukeTorex;
import com.hbm.entity.logic.EntityBalefire;

import net.minecraft.world.level.Level;

public final class ExplosionNukeCustom {
    private ExplosionNukeCustom() {}

    // Sets off a custom bomb: antimatter or schrabidium make a balefire blast under its cloud,
    // fission and fusion a mushroom cloud over a large blast, plain explosives a blast.
    public static void explodeCustom(Level level, double x, double y, double z, float tnt, float nuke, float hydro, float amat,
            float dirty, float schrab) {
        if (level.isClientSide()) return;
        float bale = Math.max(amat, schrab);
        if (bale > 0) {
            EntityBalefire blast = new EntityBalefire(ModEntities.BALEFIRE.get(), level);
            blast.setPos(x, y, z);
            blast.destructionRange = (int) bale;
            level.addFreshEntity(blast);
            EntityNukeTorex.statFacBale(level, x, y, z, bale);
        } else if (nuke + hydro > 0) {
            EntityNukeTorex.statFac(level, x, y, z, nuke + hydro);
            level.explode(null, x, y, z, Math.min((nuke + hydro) / 4F + dirty / 10F, 100F), Level.ExplosionInteraction.TNT);
        } else if (tnt > 0) {
            level.explode(null, x, y, z, Math.min(tnt, 100F), Level.ExplosionInteraction.TNT);
        }
    }
}
