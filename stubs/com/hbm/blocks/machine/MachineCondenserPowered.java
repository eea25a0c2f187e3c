// Stand-in for the base mod's com.hbm.blocks.machine.MachineCondenserPowered: only what ralvetix calls.
package com.hbm.blocks.machine;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import net.minecraft.world.level.block.state.BlockBehaviour;
import com.hbm.blockentity.machine.BlockEntityCondenserPowered;
import com.hbm.interfaces.ILookOverlay;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class MachineCondenserPowered extends BlockMultiblockCore implements ILookOverlay {
    protected MachineCondenserPowered(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityCondenserPowered(pos, state);
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos core, ILookOverlay.LookInfo info) {
        if (level.getBlockEntity(core) instanceof BlockEntityCondenserPowered) info.title(getName(), 0xFFFF00, 0x404000);
    }
}
