// Stand-in for the base mod's com.hbm.handler.PlayerShield: only what ralvetix calls.
package com.hbm.handler;

import net.minecraft.world.entity.player.Player;

public final class PlayerShield {
    private PlayerShield() {}

    public static float absorb(Player player, float damage) {
        return damage;
    }
}
