/*
 * Salted nuclear charge block: on the server, if the TNT rule allows explosions, it removes itself
 * and spawns a missile-radius nuclear explosion entity that lays salted fallout. It then calls the
 * torex effect factory with the same radius and centre.
 */
package com.ralvetix.blocks.bomb;

import com.hbm.blocks.bomb.BlockExplosiveCharge;
import com.hbm.blocks.bomb.TntRule;
import com.hbm.data.ExplosionData;
import com.hbm.entity.effect.EntityNukeTorex;
import com.hbm.entity.logic.EntityNukeExplosionMK5;
import com.hbm.interfaces.IBomb;
import com.ralvetix.blocks.MaterialBlocksSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jspecify.annotations.Nullable;

public class BlockDetSalt extends BlockExplosiveCharge
{
	public BlockDetSalt(BlockBehaviour.Properties props)
	{
		super(props);
	}

	@Override
	public IBomb.BombReturnCode explode(Level level, BlockPos pos, @Nullable Entity detonator)
	{
		// On the client nothing happens, yet DETONATED is still returned; only the server removes
		// the block and spawns the explosion.
		if (level.isClientSide())
			return IBomb.BombReturnCode.DETONATED;
		if (!TntRule.explodes(level))
			return IBomb.BombReturnCode.ERROR_TNT_DISABLED;
		level.removeBlock(pos, false);
		// Adds 0.5 on each axis to centre the blast on the block, e.g. block (10, 64, -3) becomes
		// (10.5, 64.5, -2.5).
		double x = pos.getX() + 0.5D;
		double y = pos.getY() + 0.5D;
		double z = pos.getZ() + 0.5D;
		level.addFreshEntity(EntityNukeExplosionMK5.statFac(level, ExplosionData.MISSILE_RADIUS.get(), x, y, z)
				.falloutLayer((Block) MaterialBlocksSpace.SALTED_FALLOUT.get()));
		EntityNukeTorex.statFac(level, x, y, z, ExplosionData.MISSILE_RADIUS.get());
		return IBomb.BombReturnCode.DETONATED;
	}
}
