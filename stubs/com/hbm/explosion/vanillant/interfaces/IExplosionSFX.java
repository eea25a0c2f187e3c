// Stand-in for the base mod's com.hbm.explosion.vanillant.interfaces.IExplosionSFX: only what ralvetix calls.
package com.hbm.explosion.vanillant.interfaces;

import com.hbm.explosion.vanillant.ExplosionVNT;

import net.minecraft.world.level.Level;

public interface IExplosionSFX {
    void doEffect(ExplosionVNT explosion, Level level, double x, double y, double z, float size);
}
