package com.ralvetix.blockentity.machine;

import com.hbm.api.energymk2.IEnergyHandlerMK2;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.items.ISatChip;
import com.hbm.items.ModItems;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.ralvetix.blocks.SkyBlockEntitiesSpace;
import com.ralvetix.dim.trait.CBT_Dyson;
import com.ralvetix.items.SkyItemsSpace;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The spin launcher: swarm members in slot 0 are flung one at a time into the swarm whose id is on
 * the satellite chip in slot 1. The rotor spins up while a member is loaded and enough power is
 * stored, releases it at full speed, then spins down before the next one.
 */
public class BlockEntityDysonLauncher extends BlockEntityMachineBase implements IEnergyHandlerMK2, SyncUnitSchema {

	/**
	 * Holds five launches' worth of power (5 × 20,000,000).
	 */
	public static final long MAX_POWER = 100_000_000L;
	/** Power spent on each launch; below it the rotor does not spin up. */
	public static final long LAUNCH_POWER = 20_000_000L;
	/** Rotor speed in degrees per tick at which the member is released. */
	public static final float MAX_SPEED = 30F;
	/**
	 * Degrees per tick added while spinning up: from rest to MAX_SPEED takes about 300 ticks, or
	 * about 150 with sunsetOverdrive. Spin-down uses twice this rate.
	 */
	private static final float ACCELERATION = 0.1F;

	/**
	 * Sync units are bit masks: 1 marks unit 0 and 2 marks unit 1, matching writeSyncUnit.
	 */
	@SyncField(units = 1) public long power;
	@SyncField(units = 2) public int swarmId;
	@SyncField(units = 2) public int swarmCount;
	/** Members waiting in slot 0; the rotor carries one while this is above 0. */
	@SyncField(units = 2) public int satCount;
	@SyncField(units = 2) public float speed;
	/** After a release, until the rotor stands still again. */
	@SyncField(units = 2) public boolean isSpinningDown;
	/** Ticks since the last release, for the flying payload. */
	@SyncField(units = 2) public int payloadTicks;
	/** Set by feeding it a FATO plushie: the rotor spins up twice as fast. */
	@SyncField(units = 2) public boolean sunsetOverdrive;

	/** Client-side rotor angle in degrees, this tick and the last. */
	public float rotation;
	public float lastRotation;

	public BlockEntityDysonLauncher(BlockPos pos, BlockState state) {
		super(SkyBlockEntitiesSpace.DYSON_LAUNCHER.get(), pos, state, 2);
	}

	@Override
	public void tickServer() {
		// The chip id, the swarm size and the member count are re-read every tick, so they are not
		// saved.
		this.swarmId = ISatChip.getFreqS(this.getItem(1));
		this.swarmCount = CBT_Dyson.count(this.level, this.swarmId);
		ItemStack members = this.getItem(0);
		this.satCount = members.is(SkyItemsSpace.SWARM_MEMBER.get()) ? members.getCount() : 0;

		if(this.isSpinningDown) {
			this.payloadTicks++;
			this.speed = Math.max(0F, this.speed - ACCELERATION * 2);
			if(this.speed <= 0F) {
				this.isSpinningDown = false;
				this.payloadTicks = 0;
			}
		} else if(this.satCount > 0 && this.swarmId > 0 && this.power >= LAUNCH_POWER) {
			this.speed = Math.min(MAX_SPEED, this.speed + ACCELERATION * (this.sunsetOverdrive ? 2 : 1));
			if(this.speed >= MAX_SPEED) this.launch();
		} else {
			// Without a member, a chip or power the rotor coasts to a stop.
			this.speed = Math.max(0F, this.speed - ACCELERATION);
		}
		this.networkPackNT(150);
	}

	private void launch() {
		this.removeItem(0, 1);
		// Keeps the synced count in step with the slot for this tick's packet.
		this.satCount--;
		this.power -= LAUNCH_POWER;
		CBT_Dyson.launch(this.level, this.swarmId);
		// Recounted after the launch so this tick's packet already shows the larger swarm.
		this.swarmCount = CBT_Dyson.count(this.level, this.swarmId);
		this.isSpinningDown = true;
		this.payloadTicks = 0;
		this.setChanged();
	}

	@Override
	public void tickClient() {
		this.lastRotation = this.rotation;
		this.rotation += this.speed;
		// Both angles drop a turn together, so the interpolation between them does not jump.
		if(this.rotation >= 360F) {
			this.rotation -= 360F;
			this.lastRotation -= 360F;
		}
	}

	@Override
	public boolean canPlaceItem(int slot, ItemStack stack) {
		// Slot 0 takes only swarm members; every other slot takes only sat chips.
		return slot == 0 ? stack.is(SkyItemsSpace.SWARM_MEMBER.get()) : stack.is(ModItems.SAT_CHIP.get());
	}

	@Override public long getPower() { return this.power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return MAX_POWER; }

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// Speed and spin-down state are not saved, so a reloaded launcher starts from rest.
		this.power = input.getLongOr("power", 0);
		this.sunsetOverdrive = input.getBooleanOr("sunsetOverdrive", false);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.putLong("power", this.power);
		output.putBoolean("sunsetOverdrive", this.sunsetOverdrive);
	}

	@Override
	public long syncUnitMask() {
		return 3L;
	}

	@Override
	public void writeSyncUnit(int unit, ByteBuf output) {
		// The field order here must match readSyncUnit exactly.
		switch(unit) {
			case 0 -> output.writeLong(this.power);
			case 1 -> {
				output.writeInt(this.swarmId);
				output.writeInt(this.swarmCount);
				output.writeInt(this.satCount);
				output.writeFloat(this.speed);
				output.writeBoolean(this.isSpinningDown);
				output.writeInt(this.payloadTicks);
				output.writeBoolean(this.sunsetOverdrive);
			}
			default -> throw new IllegalArgumentException();
		}
	}

	@Override
	public void readSyncUnit(int unit, ByteBuf input) {
		switch(unit) {
			case 0 -> this.power = input.readLong();
			case 1 -> {
				this.swarmId = input.readInt();
				this.swarmCount = input.readInt();
				this.satCount = input.readInt();
				this.speed = input.readFloat();
				this.isSpinningDown = input.readBoolean();
				this.payloadTicks = input.readInt();
				this.sunsetOverdrive = input.readBoolean();
			}
			default -> throw new IllegalArgumentException();
		}
	}
}
