// Stand-in for the base mod's com.hbm.backport.client.misc.BlockTintSource: only what ralvetix calls.
package com.hbm.backport.client.misc;

import java.util.Set;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public interface BlockTintSource {
    int color(BlockState state);

    default Set<Property<?>> relevantProperties() {
        return Set.of();
    }
}
