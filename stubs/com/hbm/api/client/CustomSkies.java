// Stand-in for the base mod's com.hbm.api.client.CustomSkies: only what ralvetix calls.
package com.hbm.api.client;

import com.hbm.backport.client.core.SkyRenderState;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;

// Skies replacing the vanilla one; the first renderer whose extract answers true draws the frame.
public final class CustomSkies {
    private static final List<Renderer> RENDERERS = new ArrayList<>();

    private CustomSkies() {
    }

    public static void register(Renderer renderer) {
        RENDERERS.add(renderer);
    }

    public static List<Renderer> renderers() {
        return RENDERERS;
    }

    public interface Renderer {
        boolean extract(ClientLevel level, float partialTicks, Camera camera, SkyRenderState state);

        void render(LevelRenderer levelRenderer, SkyRenderState state);

        void close();
    }
}
