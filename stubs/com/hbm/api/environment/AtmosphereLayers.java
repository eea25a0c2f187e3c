// Stand-in for the base mod's com.hbm.api.environment.AtmosphereLayers: only what ralvetix calls.
package com.hbm.api.environment;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.Level;

// Providers that take over a level's atmosphere layers (sky, fog and sunrise colours).
public final class AtmosphereLayers {
    private static final List<Provider> PROVIDERS = new ArrayList<>();

    private AtmosphereLayers() {}

    public static void register(Provider provider) {
        PROVIDERS.add(provider);
    }

    // The provider claiming the level, or null for vanilla layers.
    public static Provider of(Level level) {
        for (Provider provider : PROVIDERS) if (provider.claims(level)) return provider;
        return null;
    }

    public interface Provider {
        boolean claims(Level level);
    }
}
