// Stand-in for the base mod's com.hbm.blockentity.BlockEntityBobble: only what ralvetix calls.
package com.hbm.blockentity;

import com.hbm.backport.BlockEntityCompat;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blocks.ModBlockEntities;
import com.hbm.blocks.generic.BlockBobble;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

// The kind of a placed bobblehead.
public class BlockEntityBobble extends BlockEntityCompat {
    public BlockBobble.Bobble type = BlockBobble.BobbleType.CIRNO;

    public BlockEntityBobble(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BOBBLE.get(), pos, state);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        type = BlockBobble.TYPES.named(input.getStringOr("type", ""), type);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putString("type", type.toString());
    }
}
