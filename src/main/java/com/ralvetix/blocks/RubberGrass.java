/*
 * Turns a hoe into a way of tilling this turf into rubber farmland, and passes every other item
 * use to the inherited handling. The block keeps no fields of its own, so the shared codec can
 * rebuild it from its properties alone.
 */
package com.ralvetix.blocks;

import com.hbm.backport.InteractionResult;
import com.hbm.backport.compat.BlockCompat;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Tekto's rubber turf; the rubber plants root in it, and a hoe tills it into rubber farmland.
 */
public class RubberGrass extends BlockCompat {
    /**
     * One codec serves every instance, because the constructor takes nothing but the properties.
     */
    public static final MapCodec<RubberGrass> CODEC = simpleCodec(RubberGrass::new);

    public RubberGrass(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends RubberGrass> codec() {
        return CODEC;
    }

    /** Tilled like grass: from any side but below, and only with air above. */
    @Override
    protected InteractionResult backport$useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // Any one of three checks hands the use to the parent: the item is not a hoe, the bottom
        // face was hit, or the block above is not air. For example, a hoe aimed at the top with a
        // torch above is passed on, because the torch is not air.
        if (!stack.is(ItemTags.HOES) || hit.getDirection() == Direction.DOWN || !level.getBlockState(pos.above()).isAir())
            return super.backport$useItemOn(stack, state, level, pos, player, hand, hit);
        // This runs on both client and server. Only the block change below is limited to the
        // server.
        level.playSound(player, pos, SoundEvents.HOE_TILL, SoundSource.BLOCKS, 1.0F, 1.0F);
        // UPDATE_ALL_IMMEDIATE notifies neighbours and clients and asks for an immediate
        // re-render.
        if (!level.isClientSide())
            level.setBlock(pos, FloraBlocksSpace.RUBBER_FARMLAND.get().defaultBlockState(), Block.UPDATE_ALL_IMMEDIATE);
        // The hoe loses one point of durability on both sides, and SUCCESS is returned whether or
        // not this is the client.
        stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(hand));
        return InteractionResult.SUCCESS;
    }
}
