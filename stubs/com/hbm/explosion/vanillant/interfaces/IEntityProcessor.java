// Stand-in for the base mod's com.hbm.explosion.vanillant.interfaces.IEntityProcessor: only what ralvetix calls.
package com.hbm.explosion.vanillant.interfaces;

import com.hbm.explosion.vanillant.ExplosionVNT;

import java.util.Map;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface IEntityProcessor {
    Map<Player, Vec3> process(ExplosionVNT explosion, Level level, double x, double y, double z, float size);
}
