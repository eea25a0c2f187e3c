/*
 * The antimatter bomb block keeps its contents and behaviour in a BlockEntityNukeAntimatter at its
 * position. The block turns to face its placer and opens that block entity's menu on an empty-hand
 * use. As an IBomb, it asks the block entity to explode. Detonation happens only on the server,
 * and only when the block entity reports that it is loaded.
 */
package com.ralvetix.blocks.bomb;

import com.hbm.backport.InteractionResult;
import com.hbm.blocks.ITickingBlock;
import com.hbm.blocks.machine.BlockMachineHorizontal;
import com.hbm.interfaces.IBomb;
import com.ralvetix.blockentity.bomb.BlockEntityNukeAntimatter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * The antimatter bomb: it faces its placer, opens its menu when used, and a detonator sets it off
 * at once when it is fully loaded.
 */
public class NukeAntimatter extends BlockMachineHorizontal implements ITickingBlock, IBomb {

    public NukeAntimatter(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Each placed bomb gets its own block entity. The use and explode paths below look it up by
     * position.
     */
    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityNukeAntimatter(pos, state);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Facing is set to the opposite of the placer's look direction, so the front points back
        // at the player. A player looking north leaves it facing south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult backport$useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // A sneaking player gets PASS, so nothing opens.
        if (player.isShiftKeyDown()) return InteractionResult.PASS;
        // If the block entity at pos is not a BlockEntityNukeAntimatter, the use passes.
        if (!(level.getBlockEntity(pos) instanceof BlockEntityNukeAntimatter bomb)) return InteractionResult.PASS;
        // The menu is opened only from the server, but SUCCESS is returned on both sides.
        if (!level.isClientSide()) player.openMenu(bomb);
        return InteractionResult.SUCCESS;
    }

    @Override
    public BombReturnCode explode(Level level, BlockPos pos, @Nullable Entity detonator) {
        // On the client nothing happens and UNDEFINED is returned, so the result is decided
        // server-side.
        if (level.isClientSide()) return BombReturnCode.UNDEFINED;
        // A missing block entity and an unloaded bomb give the same ERROR_MISSING_COMPONENT code.
        if (!(level.getBlockEntity(pos) instanceof BlockEntityNukeAntimatter bomb) || !bomb.isLoaded())
            return BombReturnCode.ERROR_MISSING_COMPONENT;
        // The block entity carries out the blast. Nothing here removes the block first.
        bomb.explode();
        return BombReturnCode.DETONATED;
    }
}
