package com.ralvetix.blockentity.machine;

import com.hbm.api.tile.IHeatSource;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.backport.BlockEntityCompat;
import com.ralvetix.blockentity.IDysonConverter;
import com.ralvetix.blocks.SkyBlockEntitiesSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Turns the beam into heat (TU) for the heat users standing on its two heat-source cells. It does
 * not tick: heat comes in with the beam and leaves when a user draws it.
 */
public class BlockEntityDysonConverterTU extends BlockEntityCompat implements IDysonConverter, IHeatSource {

	/**
	 * One billion TU, below Integer.MAX_VALUE, so getHeatStored returns it unclamped at the cap.
	 */
	public static final long MAX_HEAT = 1_000_000_000L;
	/** Beam energy per unit of heat. */
	private static final long ENERGY_PER_TU = 1_000L;

	public long heat;

	public BlockEntityDysonConverterTU(BlockPos pos, BlockState state) {
		super(SkyBlockEntitiesSpace.DYSON_CONVERTER_TU.get(), pos, state);
	}

	@Override
	public boolean provideEnergy(BlockPos pos, long energy) {
		// Integer division drops the part of a hit below 1,000: 2,500 energy gives 2 TU. The total
		// is capped at MAX_HEAT.
		this.heat = Math.min(MAX_HEAT, this.heat + energy / ENERGY_PER_TU);
		this.setChanged();
		return true;
	}

	@Override
	public int getHeatStored() {
		// Clamped because the interface reports heat as an int.
		return (int) Math.min(this.heat, Integer.MAX_VALUE);
	}

	@Override
	public void useUpHeat(int heat) {
		// Floors at zero when a user asks for more than is stored.
		this.heat = Math.max(0, this.heat - heat);
		this.setChanged();
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		this.heat = input.getLongOr("heat", 0);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.putLong("heat", this.heat);
	}
}
