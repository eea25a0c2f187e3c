package com.ralvetix.blockentity;

import net.minecraft.core.BlockPos;

/**
 * A machine that takes the energy a Dyson receiver beams into it.
 */
public interface IDysonConverter {

	/**
	 * Offers a tick's share of the swarm's energy, hitting the structure at {@code pos}. False when
	 * the converter cannot take the beam there; the receiver then blows that block up.
	 */
	boolean provideEnergy(BlockPos pos, long energy);
}
