// Stand-in for the base mod's com.hbm.api.entity.PlayerRespawns: only what ralvetix calls.
package com.hbm.api.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;

// Handlers run for a player that has just respawned; the server calls respawned(player).
public final class PlayerRespawns {
    private static final List<Consumer<ServerPlayer>> HANDLERS = new ArrayList<>();

    private PlayerRespawns() {}

    public static void register(Consumer<ServerPlayer> handler) {
        HANDLERS.add(handler);
    }

    public static void respawned(ServerPlayer player) {
        for (Consumer<ServerPlayer> handler : HANDLERS) handler.accept(player);
    }
}
