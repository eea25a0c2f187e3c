package com.ralvetix.blockentity.machine;

import com.hbm.api.energymk2.IEnergyHandlerMK2;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.ralvetix.blockentity.IDysonConverter;
import com.ralvetix.blocks.SkyBlockEntitiesSpace;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Turns the beam into HE, one to one. The beam is only taken in at the input cell four blocks
 * behind the core; hitting the converter anywhere else blows it up.
 */
public class BlockEntityDysonConverterHE extends BlockEntityMachineBase implements IDysonConverter, IEnergyHandlerMK2, SyncUnitSchema {

	public static final long MAX_POWER = Long.MAX_VALUE / 100;

	@SyncField(units = 1) public long power;
	@SyncField(units = 1) public boolean isConverting;
	/** Game time of the last beam taken in. */
	private long lastBeam = Long.MIN_VALUE;

	public BlockEntityDysonConverterHE(BlockPos pos, BlockState state) {
		super(SkyBlockEntitiesSpace.DYSON_CONVERTER_HE.get(), pos, state, 0);
	}

	@Override
	public boolean provideEnergy(BlockPos pos, long energy) {
		// The input column is four blocks from the core, opposite the way the core faces.
		BlockPos input = this.worldPosition.relative(BlockMultiblockCore.coreFacing(this.getBlockState()).getOpposite(), 4);
		// The input is a column: the beam may come in at any height of it.
		if(pos.getX() != input.getX() || pos.getZ() != input.getZ()) return false;
		// Saturating add that stops at MAX_POWER.
		this.power = energy > MAX_POWER - this.power ? MAX_POWER : this.power + energy;
		// The game time is kept so tickServer can tell whether a beam came this tick or the last
		// one.
		this.lastBeam = this.level.getGameTime();
		this.setChanged();
		return true;
	}

	/**
	 * lastBeam starts at Long.MIN_VALUE and is not saved, so the converter reads as idle until a
	 * beam arrives after load.
	 */
	@Override
	public void tickServer() {
		// The receiver may tick before or after the converter, so a beam from the last tick counts.
		this.isConverting = this.lastBeam >= this.level.getGameTime() - 1;
		this.networkPackNT(150);
	}

	@Override public long getPower() { return this.power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return MAX_POWER; }

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// Only the stored power is saved; isConverting is rebuilt from the next beam.
		this.power = input.getLongOr("power", 0);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.putLong("power", this.power);
	}

	@Override
	public long syncUnitMask() {
		return 1L;
	}

	@Override
	public void writeSyncUnit(int unit, ByteBuf output) {
		if(unit != 0) throw new IllegalArgumentException();
		output.writeLong(this.power);
		output.writeBoolean(this.isConverting);
	}

	@Override
	public void readSyncUnit(int unit, ByteBuf input) {
		if(unit != 0) throw new IllegalArgumentException();
		this.power = input.readLong();
		this.isConverting = input.readBoolean();
	}
}
