/*
 * Block backed by a BlockEntityLightningVolcano, with a codec built from its properties
 * constructor. When the block is placed, setPlacedBy looks up the block entity at the same
 * position and charges it with a random amount. The instanceof check skips the charge when no
 * matching block entity is found.
 */
package com.ralvetix.blocks;

import com.hbm.backport.compat.BlockCompat;
import com.hbm.blocks.ITickingBlock;
import com.ralvetix.blockentity.deco.BlockEntityLightningVolcano;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class BlockVolcanoV2 extends BlockCompat implements ITickingBlock {
    public static final MapCodec<BlockVolcanoV2> CODEC = simpleCodec(BlockVolcanoV2::new);

    public BlockVolcanoV2(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BlockVolcanoV2> codec() {
        return CODEC;
    }

    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState blockState) {
        return new BlockEntityLightningVolcano(pos, blockState);
    }

    public void setPlacedBy(Level world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Clients are skipped, so the random amount is rolled once, on the server. nextInt(400)
        // returns 0 to 399, so a roll of 0 charges by zero.
        if (!world.isClientSide() && world.getBlockEntity(pos) instanceof BlockEntityLightningVolcano be) {
            be.charge(world.getRandom().nextInt(400));
        }
    }
}
