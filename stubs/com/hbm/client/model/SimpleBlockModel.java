// Stand-in for the base mod's com.hbm.client.model.SimpleBlockModel: only what ralvetix calls.
package com.hbm.client.model;

import com.hbm.backport.client.blockmodel.BlockStateModel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

// A block model with nothing to prepare.
public interface SimpleBlockModel extends BlockModel<Void> {
    BlockStateModel.UnbakedRoot root(Block block, BlockState state);

    @Override
    default Void prepare() {
        return null;
    }

    @Override
    default BlockStateModel.UnbakedRoot root(Void prepared, Block block, BlockState state) {
        return root(block, state);
    }
}
