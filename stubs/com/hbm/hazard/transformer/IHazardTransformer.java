// Stand-in for the base mod's com.hbm.hazard.transformer.IHazardTransformer: only what ralvetix calls.
package com.hbm.hazard.transformer;

import com.hbm.hazard.HazardEntry;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface IHazardTransformer {
    default boolean readsLiveStorage() {
        return false;
    }

    boolean appliesTo(ItemStack stack);

    void transform(ItemStack stack, List<HazardEntry> entries);
}
