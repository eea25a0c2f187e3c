// Stand-in for the base mod's com.hbm.packet.IPayloadHandlerContext: only what ralvetix calls.
package com.hbm.packet;

import net.minecraft.world.entity.player.Player;

// What a payload handler knows about the delivery: the player it came from or goes to.
public interface IPayloadHandlerContext {
    Player playerOrNull();

    default Player player() {
        Player player = playerOrNull();
        if (player == null) throw new IllegalStateException("payload has no player");
        return player;
    }
}
