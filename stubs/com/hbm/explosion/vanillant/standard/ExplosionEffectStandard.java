// Stand-in for the base mod's com.hbm.explosion.vanillant.standard.ExplosionEffectStandard: only what ralvetix calls.
package com.hbm.explosion.vanillant.standard;

import com.hbm.explosion.vanillant.ExplosionVNT;
import com.hbm.explosion.vanillant.interfaces.IExplosionSFX;

import net.minecraft.world.level.Level;

/**
 * Plays no sound or particles here, unlike the base mod's effect.
 */
public class ExplosionEffectStandard implements IExplosionSFX {
    @Override
    public void doEffect(ExplosionVNT explosion, Level level, double x, double y, double z, float size) {}
}
