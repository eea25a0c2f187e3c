/*
 * Connects the geyser block entity's client-effect hook to a flame plume spawner. install only
 * assigns the static field the block entity calls, so the hook has no effect until install has
 * run.
 */
package com.ralvetix.client;

import com.hbm.api.environment.Environment;
import com.hbm.client.ClientEffects;
import com.ralvetix.blockentity.deco.BlockEntityGeysirDCM;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Client-side hooks into the flora content. */
public final class FloraClientEffects {

    private FloraClientEffects() {}

    public static void install() {
        BlockEntityGeysirDCM.CLIENT_EFFECTS = FloraClientEffects::dcmContrail;
    }

    /** Flame plume above the geyser, only within 350 blocks of the player. */
    private static void dcmContrail(BlockEntityGeysirDCM be) {
        Level level = be.getLevel();
        BlockPos pos = be.getBlockPos();
        double x = pos.getX() + 0.5, y = pos.getY(), z = pos.getZ() + 0.5;
        Player player = Minecraft.getInstance().player;
        // The distance is compared squared, which avoids a square root: 350 * 350 is 122500. The
        // method also returns when there is no local player.
        if (player == null || player.distanceToSqr(x, y, z) > 350 * 350) return;
        // The value after the velocity arguments is 100 plus a random 0 to 19, so each plume
        // varies slightly.
        ClientEffects.spawnRocketFlameInAir(level, x, y, z, 1.5F, 0, 4, 0, 100 + level.getRandom().nextInt(20),
            Environment.particlePressure(level), 0.643137255F, 0.843137255F, 0.866666667F);
    }
}
