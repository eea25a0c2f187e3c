/*
 * A horizontal machine block whose block entity is its menu. Placement turns the screen toward the
 * placer, newBlockEntity supplies a BlockEntityOrbitalStationComputer, and an empty-hand use opens
 * that entity as a menu on the server.
 */
package com.ralvetix.blocks.machine;

import com.hbm.backport.InteractionResult;
import com.hbm.blocks.ITickingBlock;
import com.hbm.blocks.machine.BlockMachineHorizontal;
import com.ralvetix.blockentity.machine.BlockEntityOrbitalStationComputer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * The station's computer: names the station, switches its gravity, and takes the drive that
 * sends the station to another body.
 */
public class BlockOrbitalStationComputer extends BlockMachineHorizontal implements ITickingBlock {

    public BlockOrbitalStationComputer(BlockBehaviour.Properties props) {
        super(props);
    }

    /**
     * A player looking north gets a block facing south, toward them.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // the screen faces the player who places it
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityOrbitalStationComputer(pos, state);
    }

    @Override
    protected InteractionResult backport$useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // With no computer entity at the position the use passes on both sides.
        if (!(level.getBlockEntity(pos) instanceof BlockEntityOrbitalStationComputer computer)) return InteractionResult.PASS;
        // The menu is opened only on the server, while both sides return SUCCESS.
        if (!level.isClientSide()) player.openMenu(computer);
        return InteractionResult.SUCCESS;
    }
}
