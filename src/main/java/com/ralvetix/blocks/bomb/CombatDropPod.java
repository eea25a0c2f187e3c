/*
 * Ticking block for the combat drop pod, whose behaviour lives in BlockEntityCombatDropPod; every
 * state of the block gets a fresh block entity, and its codec rebuilds the block from its
 * properties alone.
 */
package com.ralvetix.blocks.bomb;

import com.hbm.backport.compat.BlockCompat;
import com.hbm.blocks.ITickingBlock;
import com.ralvetix.blockentity.bomb.BlockEntityCombatDropPod;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class CombatDropPod extends BlockCompat implements ITickingBlock
{
	public CombatDropPod(BlockBehaviour.Properties properties)
	{
		super(properties);
	}

	/**
	 * simpleCodec wraps the properties constructor, so the block serializes no fields beyond its
	 * properties.
	 */
	private static final MapCodec<CombatDropPod> CODEC = simpleCodec(CombatDropPod::new);

	@Override
	protected MapCodec<? extends Block> codec()
	{
		return CODEC;
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(final BlockPos blockPos, final BlockState blockState)
	{
		return new BlockEntityCombatDropPod(blockPos, blockState);
	}
}
