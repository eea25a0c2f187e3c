// Stand-in for the base mod's com.hbm.api.client.CloudLayers: only what ralvetix calls.
package com.hbm.api.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.CloudStatus;
import net.minecraft.world.phys.Vec3;

// Extra cloud layers drawn after the vanilla clouds.
public final class CloudLayers {
    private static final List<Renderer> RENDERERS = new ArrayList<>();

    private CloudLayers() {
    }

    public static void register(Renderer renderer) {
        RENDERERS.add(renderer);
    }

    public static List<Renderer> renderers() {
        return RENDERERS;
    }

    public interface Renderer {
        void render(int cloudColor, CloudStatus cloudStatus, float cloudHeight, int alwaysRenderRadius, Vec3 cloudPosition,
                    long ticks, float partialTicks);

        void close();
    }
}
