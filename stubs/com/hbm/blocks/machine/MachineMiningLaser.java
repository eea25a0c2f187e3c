// Stand-in for the base mod's com.hbm.blocks.machine.MachineMiningLaser: only what ralvetix calls.
package com.hbm.blocks.machine;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class MachineMiningLaser extends BlockMultiblockCore {
    protected MachineMiningLaser(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
