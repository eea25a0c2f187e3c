package com.ralvetix.blockentity.deco;

import com.ralvetix.blocks.SkyBlockEntitiesSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The orrery holds no state: its renderers read the bodies' positions from the level's time
 * (SolarSystem.calculatePositionsOrrery).
 */
public class BlockEntityOrrery extends BlockEntity {

	/**
	 * Nothing to save or sync.
	 */
	public BlockEntityOrrery(BlockPos pos, BlockState state) {
		super(SkyBlockEntitiesSpace.ORRERY.get(), pos, state);
	}
}
