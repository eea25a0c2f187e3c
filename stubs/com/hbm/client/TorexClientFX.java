// Stand-in for the base mod's com.hbm.client.TorexClientFX: only what ralvetix calls.
package com.hbm.client;

import com.hbm.entity.effect.EntityNukeTorex;
import net.minecraft.world.level.Level;

// Screen and sky flashes of a nuclear blast; they only draw, so they do nothing here.
public final class TorexClientFX {
    private TorexClientFX() {
    }

    public static void hudFlash(EntityNukeTorex torex) {
    }

    public static void skyFlash(Level level) {
    }

    public static void shockwaveArrival(EntityNukeTorex torex) {
    }
}
