// Stand-in for the base mod's com.hbm.world.HbmFeatures: only what ralvetix calls.
package com.hbm.world;

import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;
import com.hbm.world.feature.LanternBehemothFeature;

import net.minecraft.world.level.levelgen.feature.Feature;

public final class HbmFeatures {
    public static final RegistryHandle<Feature<?>> LANTERN_BEHEMOTH =
            NeoForgeRegistrar.registerFeature("hbm:lantern_behemoth", new LanternBehemothFeature());

    private HbmFeatures() {}
}
