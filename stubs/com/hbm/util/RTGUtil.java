// Stand-in for the base mod's com.hbm.util.RTGUtil: only what ralvetix calls.
package com.hbm.util;

import com.hbm.interfaces.HalfLifeType;

public final class RTGUtil {
    private RTGUtil() {}

    // Ticks until the pellet is spent: the half-life in hours, days or years (game or real years).
    public static long getLifespan(float halfLife, HalfLifeType type, boolean realYears) {
        long unit = switch (type) {
            case SHORT -> 72_000L;
            case MEDIUM -> 1_728_000L;
            case LONG -> realYears ? 630_720_000L : 8_760_000L;
        };
        return (long) (halfLife * unit);
    }
}
