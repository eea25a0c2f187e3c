// Stand-in for the base mod's com.hbm.world.ImpactWorldgen: only what ralvetix calls.
package com.hbm.world;

import com.hbm.saveddata.TomSaveData;

import net.minecraft.util.RandomSource;

public final class ImpactWorldgen {
    private ImpactWorldgen() {}

    // Whether a chunk gets post-impact regrowth decoration: after the impact, one chunk in 9.
    public static boolean decorates(TomSaveData data, Boolean regrowth, RandomSource random) {
        if (data == null || !data.impact || !Boolean.TRUE.equals(regrowth)) return false;
        return random.nextInt(9) == 0;
    }
}
