package com.ralvetix.handler;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Implemented by player objects. The placement handler casts a Player to this type.
 */
public interface SpacePlacementEscape {

	/**
	 * Grant or renew the placement grace. {@code structure} is the packed core position of the multiblock.
	 */
	void ralvetix$grantPlacementEscape(ResourceKey<Level> dimension, long structure);

	/** Re-evaluate the grace against the player's current position. */
	void ralvetix$refreshPlacementEscape();

	boolean ralvetix$hasPlacementEscape();

	/**
	 * Whether the block at {@code pos} in {@code level} is a cell of the structure this player has been granted
	 * passage through.
	 */
	boolean ralvetix$ignoresPlacementCollision(Level level, BlockPos pos);
}
