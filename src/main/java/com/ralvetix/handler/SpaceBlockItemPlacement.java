/*
 * Lets an implementer decide, from the placement context and the intended block state, whether
 * placement is allowed.
 */
package com.ralvetix.handler;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

public interface SpaceBlockItemPlacement {
    boolean ralvetix$canPlace(BlockPlaceContext context, BlockState placedState);
}
