// Stand-in for the base mod's com.hbm.api.client.WeatherTints: only what ralvetix calls.
package com.hbm.api.client;

import com.hbm.backport.client.rendertype.RenderPipeline;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.multiplayer.ClientLevel;
import org.jetbrains.annotations.Nullable;

// Rain and snow recolouring; the first provider with a tint for the level wins.
public final class WeatherTints {
    private static final List<Provider> PROVIDERS = new ArrayList<>();

    private WeatherTints() {
    }

    public static void register(Provider provider) {
        PROVIDERS.add(provider);
    }

    public static @Nullable Tint tint(ClientLevel level) {
        for (Provider provider : PROVIDERS) {
            Tint tint = provider.tint(level);
            if (tint != null) return tint;
        }
        return null;
    }

    public interface Provider {
        @Nullable Tint tint(ClientLevel level);
    }

    public record Tint(RenderPipeline pipeline, RenderPipeline noDepthWritePipeline, int weatherColor, int snowColor) {
    }
}
