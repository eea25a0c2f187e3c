// Stand-in for the base mod's com.hbm.saveddata.TomSaveData: only what ralvetix calls.
package com.hbm.saveddata;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

// The world state after the asteroid impact: dust in the sky, fires burning, and whether it hit.
public class TomSaveData {
    private static final Map<MinecraftServer, TomSaveData> PUBLISHED = new WeakHashMap<>();

    public float dust;
    public float fire;
    public boolean impact;

    // the impact state the server publishes to all its levels
    public static TomSaveData published(MinecraftServer server) {
        return PUBLISHED.computeIfAbsent(server, s -> new TomSaveData());
    }

    public static TomSaveData published(ServerLevel level) {
        return published(level.getServer());
    }
}
