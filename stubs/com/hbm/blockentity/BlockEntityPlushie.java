// Stand-in for the base mod's com.hbm.blockentity.BlockEntityPlushie: only what ralvetix calls.
package com.hbm.blockentity;

import com.hbm.backport.BlockEntityCompat;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blocks.ModBlockEntities;
import com.hbm.blocks.generic.BlockPlushie;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityPlushie extends BlockEntityCompat {
    public BlockPlushie.Plushie type = BlockPlushie.PlushieType.YOMI;
    public float miseryFactor;
    public int squishTimer;

    public BlockEntityPlushie(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PLUSHIE.get(), pos, state);
    }

    public void squish() {
        squishTimer = 11;
    }

    public void networkPackNTTracking() {
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        type = BlockPlushie.TYPES.named(input.getStringOr("type", ""), type);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putString("type", type.toString());
    }
}
