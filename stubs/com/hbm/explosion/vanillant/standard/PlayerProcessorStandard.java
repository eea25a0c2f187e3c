// Stand-in for the base mod's com.hbm.explosion.vanillant.standard.PlayerProcessorStandard: only what ralvetix calls.
package com.hbm.explosion.vanillant.standard;

import com.hbm.explosion.vanillant.ExplosionVNT;
import com.hbm.explosion.vanillant.interfaces.IPlayerProcessor;

import java.util.Map;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PlayerProcessorStandard implements IPlayerProcessor {
    @Override
    public void process(ExplosionVNT explosion, Level level, double x, double y, double z, Map<Player, Vec3> affected) {
        for (Map.Entry<Player, Vec3> entry : affected.entrySet())
            entry.getKey().setDeltaMovement(entry.getKey().getDeltaMovement().add(entry.getValue()));
    }
}
