package com.ralvetix.blockentity.bomb;

import com.hbm.api.control.IControlReceiver;
import com.hbm.backport.Nbt;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.inventory.material.MaterialShapes;
import com.hbm.items.MaterialShapeRoster;
import com.hbm.items.ModItems;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.ralvetix.blocks.BombBlocksSpace;
import com.ralvetix.entity.effect.TorexAntimatter;
import com.ralvetix.entity.logic.EntityAntimatterBlast;
import com.ralvetix.inventory.container.MenuNukeAntimatter;
import com.ralvetix.inventory.material.MatsSpace;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The antimatter bomb. Loaded with two lead particle casings (slots 0 and 1), the antimatter
 * pellet (slot 2, the core) and two hafnium ingots (slots 3 and 4), it can be armed from its menu;
 * it goes off when its timer runs out.
 */
public class BlockEntityNukeAntimatter extends BlockEntityMachineBase implements MenuProvider, IControlReceiver, SyncUnitSchema {

	public static final int SLOTS = 8;
	/**
	 * Passed to both the blast and its cloud.
	 */
	public static final int RADIUS = 150;
	/** Longest timer in seconds. */
	public static final int MAX_TIMER = 600;

	/** Whether the antimatter core is in; only then is the core drawn. */
	@SyncField(units = 1) public boolean core;
	@SyncField(units = 1) public boolean started;
	/** Ticks left once started; the set time while not. */
	@SyncField(units = 1) public int timer = 20 * 20;

	public BlockEntityNukeAntimatter(BlockPos pos, BlockState state) {
		super(BombBlocksSpace.NUKE_ANTIMATTER_BE.get(), pos, state, SLOTS);
	}

	public boolean isLoaded() {
		// All five parts must be in place; the pellet alone is not enough.
		return this.getItem(0).is(ModItems.PARTICLE_LEAD.get()) && this.getItem(1).is(ModItems.PARTICLE_LEAD.get())
				&& this.getItem(2).is(ModItems.PELLET_ANTIMATTER.get()) && hafnium(this.getItem(3)) && hafnium(this.getItem(4));
	}

	private static boolean hafnium(ItemStack stack) {
		return stack.is(MaterialShapeRoster.require(MaterialShapes.INGOT, MatsSpace.MAT_HAFNIUM));
	}

	@Override
	public void tickServer() {
		// Refreshed every tick, armed or not, so the drawn core follows slot 2.
		this.core = this.getItem(2).is(ModItems.PELLET_ANTIMATTER.get());
		// A disarmed bomb keeps its remaining ticks, and arming it again resumes from there.
		if(this.started) {
			// Taking a part out disarms the bomb.
			if(!this.isLoaded()) this.started = false;
			else if(--this.timer <= 0) {
				this.explode();
				// Returns so that nothing is sent for a block that is gone.
				return;
			}
		}
		this.networkPackNT(250);
	}

	/** Removes the bomb and sets off the antimatter blast and its cloud at its centre. */
	public void explode() {
		Level level = this.level;
		double x = this.worldPosition.getX() + 0.5;
		double y = this.worldPosition.getY() + 0.5;
		double z = this.worldPosition.getZ() + 0.5;
		// The parts are used up, so nothing drops when the block goes.
		this.clearContent();
		level.removeBlock(this.worldPosition, false);
		EntityAntimatterBlast.spawn(level, x, y, z, RADIUS);
		TorexAntimatter.startFacAnti(level, x, y, z, RADIUS);
	}

	@Override
	public boolean hasPermission(Player player) {
		return this.stillValid(player);
	}

	/**
	 * "timer": seconds to set while unarmed; "start": arms a loaded bomb; "stop": disarms it and
	 * keeps the time left.
	 */
	@Override
	public void receiveControl(CompoundTag data) {
		// Seconds clamped to 1..600, then turned into ticks, e.g. 30 becomes 600. Ignored while
		// armed.
		if(data.contains("timer") && !this.started) this.timer = Mth.clamp(Nbt.getIntOr(data, "timer", 1), 1, MAX_TIMER) * 20;
		// "start" does nothing unless all parts are in. "timer" is read first, so one packet can
		// set the time and arm.
		if(data.contains("start") && this.isLoaded()) this.started = true;
		if(data.contains("stop")) this.started = false;
		this.setChanged();
	}

	@Override
	public int getMaxStackSize() {
		// Each slot holds a single item.
		return 1;
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		this.started = input.getBooleanOr("started", false);
		// core is not saved; the first tick reads it from slot 2.
		this.timer = input.getIntOr("timer", 20 * 20);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.putBoolean("started", this.started);
		output.putInt("timer", this.timer);
	}

	@Override
	public Component getDisplayName() {
		return this.getName();
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
		return new MenuNukeAntimatter(containerId, playerInventory, this);
	}

	@Override
	public long syncUnitMask() {
		return 1L;
	}

	@Override
	public void writeSyncUnit(int unit, ByteBuf output) {
		// The only unit is 0.
		if(unit != 0) throw new IllegalArgumentException();
		output.writeBoolean(this.core);
		output.writeBoolean(this.started);
		output.writeInt(this.timer);
	}

	@Override
	public void readSyncUnit(int unit, ByteBuf input) {
		if(unit != 0) throw new IllegalArgumentException();
		this.core = input.readBoolean();
		this.started = input.readBoolean();
		this.timer = input.readInt();
	}
}
