// Stand-in for the base mod's com.hbm.backport.client.misc.BlockTints: only what ralvetix calls.
package com.hbm.backport.client.misc;

import java.util.List;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

public final class BlockTints {
    private BlockTints() {
    }

    // Tint index i of the blocks' quads takes its colour from sources[i]; other indices stay untinted.
    public static void register(RegisterColorHandlersEvent.Block event, List<BlockTintSource> sources, Block... blocks) {
        List<BlockTintSource> copy = List.copyOf(sources);
        event.register((state, level, pos, tintIndex) -> tintIndex >= 0 && tintIndex < copy.size()
                ? copy.get(tintIndex).color(state) : -1, blocks);
    }
}
