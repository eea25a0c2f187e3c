// Stand-in for the base mod's com.hbm.lib.CapeRoster: only what ralvetix calls.
package com.hbm.lib;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

// Players who wear a base-mod cape, with the cape texture each wears.
public final class CapeRoster {
    private static final Map<UUID, ResourceLocation> CAPES = new HashMap<>();

    private CapeRoster() {}

    public static void addon(UUID player, ResourceLocation texture) {
        CAPES.put(player, texture);
    }
}
