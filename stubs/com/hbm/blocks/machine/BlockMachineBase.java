// Stand-in for the base mod's com.hbm.blocks.machine.BlockMachineBase: only what ralvetix calls.
package com.hbm.blocks.machine;

import com.hbm.backport.InteractionResult;
import com.hbm.backport.compat.BlockCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockMachineBase extends BlockCompat implements EntityBlock {
    protected BlockMachineBase(BlockBehaviour.Properties properties) {
        super(properties);
    }

    // A use opens the machine's menu.
    @Override
    protected InteractionResult backport$useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return openMenu(level, pos, player);
    }

    // Opens the menu of the block entity at pos, where it has one.
    public static InteractionResult openMenu(Level level, BlockPos pos, Player player) {
        if (!(level.getBlockEntity(pos) instanceof MenuProvider menu)) return InteractionResult.PASS;
        if (!level.isClientSide()) player.openMenu(menu);
        return InteractionResult.SUCCESS;
    }
}
