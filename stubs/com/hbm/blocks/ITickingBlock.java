// Stand-in for the base mod's com.hbm.blocks.ITickingBlock: only what ralvetix calls.
package com.hbm.blocks;

import com.hbm.registration.Reg;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public interface ITickingBlock extends EntityBlock {
    @Override
    default <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return Reg.ticker(level, type);
    }
}
