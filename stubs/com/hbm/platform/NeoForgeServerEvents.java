// Stand-in for the base mod's com.hbm.platform.NeoForgeServerEvents: only what ralvetix calls.
package com.hbm.platform;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

// Server lifecycle hooks. The server reports its events through the fire methods (levelLoaded, serverTickPre, ...).
public final class NeoForgeServerEvents {
    private static final List<Consumer<ServerLevel>> LEVEL_LOAD = new ArrayList<>();
    private static final List<Consumer<MinecraftServer>> STOPPING = new ArrayList<>();
    private static final List<Consumer<MinecraftServer>> TICK_PRE = new ArrayList<>();
    private static final List<Consumer<MinecraftServer>> TICK_POST = new ArrayList<>();
    private static final List<Consumer<ServerPlayer>> JOIN = new ArrayList<>();
    private static final List<Consumer<ServerPlayer>> RESPAWN = new ArrayList<>();
    private static final List<LevelChange> CHANGE_LEVEL = new ArrayList<>();
    private static MinecraftServer server;

    private NeoForgeServerEvents() {}

    public interface LevelChange {
        void changed(ServerPlayer player, ServerLevel origin, ServerLevel destination);
    }

    // the running server, or null
    public static MinecraftServer server() {
        return server;
    }

    public static void onLevelLoad(Consumer<ServerLevel> hook) {
        LEVEL_LOAD.add(hook);
    }

    public static void onServerStopping(Consumer<MinecraftServer> hook) {
        STOPPING.add(hook);
    }

    public static void onServerTickPre(Consumer<MinecraftServer> hook) {
        TICK_PRE.add(hook);
    }

    public static void onServerTickPost(Consumer<MinecraftServer> hook) {
        TICK_POST.add(hook);
    }

    public static void onPlayerJoin(Consumer<ServerPlayer> hook) {
        JOIN.add(hook);
    }

    public static void onPlayerRespawn(Consumer<ServerPlayer> hook) {
        RESPAWN.add(hook);
    }

    public static void onPlayerChangeLevel(LevelChange hook) {
        CHANGE_LEVEL.add(hook);
    }

    public static void levelLoaded(ServerLevel level) {
        server = level.getServer();
        for (Consumer<ServerLevel> hook : List.copyOf(LEVEL_LOAD)) hook.accept(level);
    }

    public static void serverStopping(MinecraftServer stopping) {
        for (Consumer<MinecraftServer> hook : STOPPING) hook.accept(stopping);
        server = null;
    }

    public static void serverTickPre(MinecraftServer ticking) {
        server = ticking;
        for (Consumer<MinecraftServer> hook : TICK_PRE) hook.accept(ticking);
    }

    public static void serverTickPost(MinecraftServer ticking) {
        for (Consumer<MinecraftServer> hook : TICK_POST) hook.accept(ticking);
    }

    public static void playerJoined(ServerPlayer player) {
        for (Consumer<ServerPlayer> hook : JOIN) hook.accept(player);
    }

    public static void playerChangedLevel(ServerPlayer player, ServerLevel origin, ServerLevel destination) {
        for (LevelChange hook : CHANGE_LEVEL) hook.changed(player, origin, destination);
    }
}
