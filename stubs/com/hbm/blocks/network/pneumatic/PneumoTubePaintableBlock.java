// Stand-in for the base mod's com.hbm.blocks.network.pneumatic.PneumoTubePaintableBlock: only what ralvetix calls.
package com.hbm.blocks.network.pneumatic;

import net.minecraft.world.level.block.state.BlockBehaviour;
import com.hbm.backport.InteractionResult;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public abstract class PneumoTubePaintableBlock extends PneumoTubeBlock {
    protected PneumoTubePaintableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    // Whatever an item does to the tube, its connections are worked out again afterwards.
    @Override
    protected InteractionResult backport$useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        InteractionResult result = super.backport$useItemOn(stack, state, level, pos, player, hand, hit);
        if (!level.isClientSide() && result != InteractionResult.PASS) refreshConnections(level, pos);
        return result;
    }
}
