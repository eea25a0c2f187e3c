// Stand-in for the base mod's com.hbm.handler.ImpactWorldHandler: only what ralvetix calls.
package com.hbm.handler;

import java.util.function.Predicate;

import net.minecraft.world.level.Level;

public final class ImpactWorldHandler {
    public static final AddonHook<Predicate<Level>> EXTINCTION_LEVELS = new AddonHook<>();
    /**
     * Never set in this stub, so both getters always give 0, unlike the base mod.
     */
    private static float dust, fire;

    private ImpactWorldHandler() {}

    public static boolean isExtinctionLevel(Level level) {
        if (level.dimension() == Level.OVERWORLD) return true;
        for (Predicate<Level> predicate : EXTINCTION_LEVELS.installed())
            if (predicate.test(level)) return true;
        return false;
    }

    public static float getDustForClient(Level level) {
        return isExtinctionLevel(level) ? dust : 0F;
    }

    public static float getFireForClient(Level level) {
        return isExtinctionLevel(level) ? fire : 0F;
    }
}
