// Stand-in for the base mod's com.hbm.world.feature.LanternBehemothFeature: only what ralvetix calls.
package com.hbm.world.feature;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

// The wreck of a lantern behemoth, built from a saved template that the stand-in cannot load: places nothing.
public class LanternBehemothFeature extends Feature<NoneFeatureConfiguration> {
    public LanternBehemothFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        return false;
    }
}
