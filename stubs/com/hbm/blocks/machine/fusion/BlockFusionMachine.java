// Stand-in for the base mod's com.hbm.blocks.machine.fusion.BlockFusionMachine: only what ralvetix calls.
package com.hbm.blocks.machine.fusion;

import com.hbm.blockentity.machine.fusion.FusionPorts;
import com.hbm.blocks.ITickingBlock;
import com.hbm.blocks.multiblock.BlockMultiblockCore;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;

// fusion machines tick their block entities
public abstract class BlockFusionMachine extends BlockMultiblockCore implements ITickingBlock {
    protected BlockFusionMachine(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public List<FusionPorts.Port> links(BlockPos core, Direction coreFacing) {
        return List.of();
    }
}
