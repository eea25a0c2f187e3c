/*
 * Beam energy delivered through provideEnergy is summed into a counter, and each server tick turns
 * it into whole millibuckets of the selected gas, then clears the counter. Emitting adds that gas
 * to the body's atmosphere, while capturing removes it, and a failed removal reports zero. Only
 * the gas and the direction are saved; those two, the converting flag and the last amount are
 * synced as unit 0.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.ralvetix.blockentity.IDysonConverter;
import com.ralvetix.blocks.SkyBlockEntitiesSpace;
import com.ralvetix.dim.CelestialBody;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

/**
 * Turns the beam into atmosphere: while emitting it releases its gas into the body's atmosphere,
 * while capturing it takes that gas out. The rate follows the beam's energy.
 */
public class BlockEntityDysonConverterAnatmogenesis extends BlockEntityMachineBase implements IDysonConverter, SyncUnitSchema {

	/** Beam energy per mB of gas. */
	private static final long ENERGY_PER_MB = 10_000L;

	@SyncField(units = 1) public Fluid fluid = NTMFluids.OXYGEN;
	@SyncField(units = 1) public boolean isEmitting = true;
	@SyncField(units = 1) public boolean isConverting;
	/** mB of gas moved in the last tick. */
	@SyncField(units = 1) public double gasProduced;
	/** Beam energy taken in since the last tick. */
	private long energy;

	public BlockEntityDysonConverterAnatmogenesis(BlockPos pos, BlockState state) {
		super(SkyBlockEntitiesSpace.DYSON_CONVERTER_ANATMOGENESIS.get(), pos, state, 0);
	}

	@Override
	public boolean provideEnergy(BlockPos pos, long energy) {
		// This is a saturating add: if the sum would pass Long.MAX_VALUE it stops there instead of
		// wrapping negative. The source position is not checked, and every call is accepted.
		this.energy = energy > Long.MAX_VALUE - this.energy ? Long.MAX_VALUE : this.energy + energy;
		return true;
	}

	@Override
	public void tickServer() {
		// Integer division happens before the cast, so 25,000 energy gives 2 mB and anything under
		// 10,000 gives nothing.
		this.gasProduced = (double) (this.energy / ENERGY_PER_MB);
		// The leftover from the division is not carried over, since the counter restarts at zero
		// each tick.
		this.energy = 0;
		if(this.gasProduced > 0) {
			// Capturing takes only what the atmosphere holds; a thin atmosphere yields nothing.
			if(this.isEmitting) CelestialBody.emitGas(this.level, this.fluid, this.gasProduced);
			else if(!CelestialBody.consumeGas(this.level, this.fluid, this.gasProduced)) this.gasProduced = 0;
		}
		this.isConverting = this.gasProduced > 0;
		this.networkPackNT(150);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		ResourceLocation id = ResourceLocation.tryParse(input.getStringOr("fluid", ""));
		// A missing key, an unparsable id or an unregistered fluid all leave the current gas
		// unchanged, which is oxygen by default.
		if(id != null) BuiltInRegistries.FLUID.getOptional(id).ifPresent(fluid -> this.fluid = fluid);
		this.isEmitting = input.getBooleanOr("isEmitting", true);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.putString("fluid", BuiltInRegistries.FLUID.getKey(this.fluid).toString());
		output.putBoolean("isEmitting", this.isEmitting);
	}

	@Override
	public long syncUnitMask() {
		return 1L;
	}

	@Override
	public void writeSyncUnit(int unit, ByteBuf output) {
		if(unit != 0) throw new IllegalArgumentException();
		// The numeric registry id goes over the wire and is turned back into a fluid with byId on
		// read, with the fields read in this same order.
		output.writeInt(BuiltInRegistries.FLUID.getId(this.fluid));
		output.writeBoolean(this.isEmitting);
		output.writeBoolean(this.isConverting);
		output.writeDouble(this.gasProduced);
	}

	@Override
	public void readSyncUnit(int unit, ByteBuf input) {
		if(unit != 0) throw new IllegalArgumentException();
		this.fluid = BuiltInRegistries.FLUID.byId(input.readInt());
		this.isEmitting = input.readBoolean();
		this.isConverting = input.readBoolean();
		this.gasProduced = input.readDouble();
	}
}
