// Stand-in for the base mod's com.hbm.world.HbmFeatureAttachments: only what ralvetix calls.
package com.hbm.world;

import java.util.List;

import com.hbm.data.DataGroups;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class HbmFeatureAttachments {
    private HbmFeatureAttachments() {}

    // A placed feature added to biomes at a step; it generates only while all gates are on.
    public record Attachment(ResourceKey<PlacedFeature> feature, GenerationStep.Decoration step, BiomeTarget biomes,
            List<DataGroups.Param<Boolean>> gates) {
        public boolean enabled() {
            for (DataGroups.Param<Boolean> gate : gates) if (!gate.get()) return false;
            return true;
        }
    }
}
