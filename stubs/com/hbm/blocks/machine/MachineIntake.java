// Stand-in for the base mod's com.hbm.blocks.machine.MachineIntake: only what ralvetix calls.
package com.hbm.blocks.machine;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.interfaces.ILookOverlay;
import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class MachineIntake extends BlockMultiblockCore implements ILookOverlay, ICapabilityBlock, com.hbm.blocks.ITickingBlock {
    protected MachineIntake(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
