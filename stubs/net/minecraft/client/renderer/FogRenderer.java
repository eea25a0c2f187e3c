// Stand-in for the game's net.minecraft.client.renderer.FogRenderer: only what ralvetix calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;

public class FogRenderer {
    /**
     * Empty here, unlike the game, which computes and sets the fog colour.
     */
    public static void setupColor(Camera activeRenderInfo, float partialTicks, ClientLevel level,
                                  int renderDistanceChunks, float bossColorModifier) {
    }

    public enum FogMode {
        FOG_SKY,
        FOG_TERRAIN
    }
}
