package com.ralvetix.blocks.machine;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The troll disturber: a solid, fully occluding machine block with no block entity and no
 * behaviour of its own; IndustryBlocksSpace gives it its strength and blast resistance.
 */
public class MachineTrollDisturber extends Block {

    /**
     * The caller's properties are used as given; this class adds nothing to them.
     */
    public MachineTrollDisturber(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
