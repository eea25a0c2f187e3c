package com.ralvetix.blocks.generic;

import com.hbm.backport.compat.BlockCompat;
import com.hbm.interfaces.IBomb;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A barrel of crude oil: any blast that reaches it, or a detonator, sets it off in a fiery
 * explosion that spreads flames, so barrels standing together go up one after another.
 */
public class BlockBrownBarrel extends BlockCompat implements IBomb {
    /**
     * A 12-pixel-wide column, centred, full block height.
     */
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 16, 14);
    /**
     * The strength of the barrel's blast, below vanilla TNT's 4.
     */
    private static final float POWER = 2.5F;

    public BlockBrownBarrel(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected void onExplosionHit(BlockState state, ServerLevel level, BlockPos pos, Explosion explosion, BiConsumer<ItemStack, BlockPos> drops) {
        // Any explosion that reaches the barrel sets it off with no detonator, and it adds no
        // drops. This is how barrels chain: each blast reaches the next barrel.
        explode(level, pos, null);
    }

    @Override
    public BombReturnCode explode(Level level, BlockPos pos, @Nullable Entity detonator) {
        // A client-side call does nothing and reports UNDEFINED.
        if (level.isClientSide()) return BombReturnCode.UNDEFINED;
        // The barrel goes first, so the blast it sets off does not set it off again.
        level.removeBlock(pos, false);
        // The blast is centred on the cell, sets fires, and breaks blocks.
        level.explode(detonator, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, POWER, true, Level.ExplosionInteraction.BLOCK);
        return BombReturnCode.DETONATED;
    }
}
