/*
 * Solar panel block entity with no slots. On each server tick it adds sunlight-based power to a
 * buffer capped at MAX_POWER and exposes that buffer through the energy handler interface. The
 * stored power is saved and loaded with the block.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.api.energymk2.IEnergyHandlerMK2;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.dim.WorldProviderCelestial;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityMachineSolarPanel extends BlockEntityMachineBase implements IEnergyHandlerMK2 {
		
	public static final long MAX_POWER = 1000;
	public long power;
	
	public BlockEntityMachineSolarPanel(BlockPos pos, BlockState state) {
		super(StationBlockEntitiesSpace.SOLAR_PANEL.get(), pos, state, 0);
	}

	@Override
	public void tickServer() {
		// This is the sky light left after subtracting darkening and 11, so only effective sky
		// light above 11 produces power. Full light 15 with no darkening gives 4.
		int sun = level.getBrightness(LightLayer.SKY, worldPosition) - level.getSkyDarken() - 11;
		// The block above the panel must also be at or above the lowest sky light source of its
		// column.
		if (sun <= 0 || !this.seesSky(worldPosition.above()))
			return;

		// setChanged runs only when the stored value actually changes, so a full buffer causes no
		// save marking.
		long charged = Math.min(this.power + this.getOutput(sun), MAX_POWER);
		if (charged == this.power)
			return;
		this.power = charged;
		setChanged();
	}

	private boolean seesSky(BlockPos pos) {
		// x & 15 and z & 15 are the column's coordinates inside its chunk.
		return pos.getY() >= level.getChunkAt(pos).getSkyLightSources().getLowestSourceY(pos.getX() & 15, pos.getZ() & 15);
	}

	public long getOutput(int sun) {
		// Output is 25 per sun level, scaled by the celestial sun power and rounded up. Sun 4 at
		// sun power 1 gives 100 per tickServer call.
		return Mth.ceil(sun * 25 * WorldProviderCelestial.getSunPower(level, worldPosition.getX(), worldPosition.getZ()));
	}
	
	@Override
	public long getPower() {
		return this.power;
	}

	@Override
	public void setPower(long power) {
		this.power = power;
	}

	@Override
	public long getMaxPower() {
		return MAX_POWER;
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		this.power = input.getLongOr("power", 0);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.putLong("power", this.power);
	}
}
