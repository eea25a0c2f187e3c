package com.ralvetix.blockentity.machine;

import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.blocks.multiblock.MultiblockSurface;
import com.hbm.items.ModDataComponents;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.ralvetix.blocks.IndustryBlockEntitiesSpace;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * The dish control console: linked to a stardar with a reactor sensor, it opens that stardar's
 * menu from afar and shows whether the stardar holds a drive.
 */
public class BlockEntityDishControl extends BlockEntityMachineBase implements SyncUnitSchema {

	/**
	 * Kept apart from linkPosition because BlockPos.ZERO is itself a real position and cannot mean
	 * "unlinked".
	 */
	public boolean isLinked;
	/** Core of the linked stardar. */
	public BlockPos linkPosition = BlockPos.ZERO;
	@SyncField(units = 1) public boolean starDarHasDisk;

	public BlockEntityDishControl(BlockPos pos, BlockState state) {
		super(IndustryBlockEntitiesSpace.DISH_CONTROL.get(), pos, state, 0);
	}

	/** Links to the stardar whose position the sensor recorded; the position may be any of its cells. */
	public void tryLink(ItemStack sensor) {
		BlockPos recorded = sensor.get(ModDataComponents.REACTOR_POS.get());
		// A sensor with no recorded position leaves any existing link unchanged.
		if(recorded == null) return;
		BlockPos core = MultiblockSurface.coreOfAny(this.level, recorded);
		// When no core is found for the recorded cell, the link falls back to the recorded
		// position itself.
		this.linkPosition = core != null ? core : recorded;
		this.isLinked = true;
		this.setChanged();
	}

	/** The linked stardar, or null when unlinked or when it is gone. */
	public @Nullable BlockEntityMachineStardar linkedStardar() {
		if(!this.isLinked || this.level == null) return null;
		// Anything other than a stardar at the linked position counts as gone. The link itself is
		// kept, so it works again if a stardar returns.
		return this.level.getBlockEntity(this.linkPosition) instanceof BlockEntityMachineStardar stardar ? stardar : null;
	}

	@Override
	public void tickServer() {
		BlockEntityMachineStardar stardar = this.linkedStardar();
		// Slot 0 of the stardar is the one checked for a drive.
		this.starDarHasDisk = stardar != null && !stardar.getItem(0).isEmpty();
		this.networkPackNT(50);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		this.isLinked = input.getBooleanOr("isLinked", false);
		// A missing position reads as 0, which is BlockPos.ZERO and only means something when
		// isLinked is true.
		this.linkPosition = BlockPos.of(input.getLongOr("linkPosition", 0));
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.putBoolean("isLinked", this.isLinked);
		output.putLong("linkPosition", this.linkPosition.asLong());
	}

	@Override
	public long syncUnitMask() {
		return 1L;
	}

	@Override
	public void writeSyncUnit(int unit, ByteBuf output) {
		if(unit != 0) throw new IllegalArgumentException();
		output.writeBoolean(this.starDarHasDisk);
	}

	@Override
	public void readSyncUnit(int unit, ByteBuf input) {
		if(unit != 0) throw new IllegalArgumentException();
		this.starDarHasDisk = input.readBoolean();
	}
}
