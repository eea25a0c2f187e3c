/*
 * Lets a player fire the war satellite tuned to the chip's frequency at the celestial body named
 * on the drive, paying power in proportion to the projectile's damage. Every server tick,
 * tickServer finds the satellite and the target again, points the satellite at the target, and
 * works out how many cooldown ticks are left from the satellite's lastOp time. The menu sends a
 * "fire" control message, which receiveControl passes to fire. fire checks the same satellite,
 * target, power and cooldown, then adds a projectile to the target's CBT_War trait. Power,
 * cooldown and the target's name reach the client as one sync unit.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.api.control.IControlReceiver;
import com.hbm.api.energymk2.IEnergyHandlerMK2;
import com.hbm.backport.Nbt;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.items.ISatChip;
import com.hbm.items.ModItems;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.hbm.saveddata.SatelliteSavedData;
import com.ralvetix.blocks.WarBlocksSpace;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.Target;
import com.ralvetix.dim.trait.CBT_War;
import com.ralvetix.dim.trait.CelestialBodyTrait;
import com.ralvetix.inventory.container.MenuMachineWarController;
import com.ralvetix.items.ItemVOTVdrive;
import com.ralvetix.saveddata.satellites.SatelliteWar;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Utf8String;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Fires the war satellite on the chip's frequency at the body on the drive: the projectile flies
 * to that body (CBT_War) and wears its health down on arrival. Each shot costs power by its size,
 * and the satellite needs a minute between shots.
 */
public class BlockEntityMachineWarController extends BlockEntityMachineBase implements IEnergyHandlerMK2, IControlReceiver, MenuProvider, SyncUnitSchema {

	/**
	 * Slot indexes that canPlaceItem and the satellite and target lookups rely on; the controller
	 * has exactly two slots, from the constructor.
	 */
	public static final int SLOT_CHIP = 0;
	public static final int SLOT_DRIVE = 1;
	/**
	 * Holds enough for a 100-damage shot, since each point of damage costs POWER_PER_DAMAGE.
	 */
	public static final long MAX_POWER = 100_000_000L;
	/** Power per point of damage a projectile deals. */
	public static final long POWER_PER_DAMAGE = 1_000_000L;
	/** Ticks the satellite needs between shots. */
	public static final int COOLDOWN = 1_200;
	/** Projectile speed in km per tick. */
	private static final double KM_PER_TICK = 5_000D;

	/**
	 * Only power is saved to disk. Cooldown and targetName are worked out again on every tick.
	 */
	@SyncField(units = 1) public long power;
	/** Ticks until the satellite can fire again; -1 without a war satellite on the frequency. */
	@SyncField(units = 1) public int cooldown = -1;
	/** Name of the targeted body, empty without a valid target. */
	@SyncField(units = 1) public String targetName = "";

	public BlockEntityMachineWarController(BlockPos pos, BlockState state) {
		// The 2 is the slot count and covers SLOT_CHIP and SLOT_DRIVE.
		super(WarBlocksSpace.WAR_CONTROLLER_BE.get(), pos, state, 2);
	}

	private @Nullable SatelliteWar satellite() {
		// A frequency of 0 is treated as no chip or no frequency set, so no satellite is looked
		// up.
		int freq = ISatChip.getFreqS(this.getItem(SLOT_CHIP));
		if(freq == 0) return null;
		// The satellite registry is looked up at this block's x and z. A satellite on the
		// frequency that is not a SatelliteWar counts as absent.
		return SatelliteSavedData.at(this.level, this.worldPosition.getX(), this.worldPosition.getZ()).getSatFromFreq(freq) instanceof SatelliteWar war ? war : null;
	}

	/** The body on the drive, unless it is the one the controller stands on. */
	private @Nullable CelestialBody target() {
		Target target = ItemVOTVdrive.getTarget(this.getItem(SLOT_DRIVE), this.level);
		// A target is refused if the drive is unprocessed, names no body, or names the body this
		// level belongs to. That rules out firing at your own world.
		if(!target.isValid() || target.body() == null || target.body() == CelestialBody.getBody(this.level)) return null;
		return target.body();
	}

	@Override
	public void tickServer() {
		SatelliteWar sat = this.satellite();
		CelestialBody target = this.target();
		// The satellite is re-aimed every tick while both are present, so its target follows the
		// drive even when nothing is fired.
		if(sat != null && target != null) sat.setTarget(target);
		// Remaining cooldown is COOLDOWN minus the ticks since the last shot, clamped to 0..1200.
		// For example, if the last shot was 300 ticks ago, 1200 - 300 = 900 ticks are left. The
		// clamp also keeps a lastOp in the future from going above 1200.
		this.cooldown = sat == null ? -1 : (int) Mth.clamp(COOLDOWN - (this.level.getGameTime() - sat.lastOp), 0, COOLDOWN);
		this.targetName = target == null ? "" : target.name;
		this.networkPackNT(15);
	}

	/** Fires one projectile of the type; false when something is missing. */
	public boolean fire(CBT_War.ProjectileType type) {
		SatelliteWar sat = this.satellite();
		CelestialBody target = this.target();
		// Example: a projectile type with damage 5 costs 5 × 1,000,000 = 5,000,000 power. The cast
		// to long comes before the multiply, so the product is computed in long arithmetic.
		long cost = (long) type.damage * POWER_PER_DAMAGE;
		if(sat == null || target == null || this.power < cost) return false;
		long now = this.level.getGameTime();
		// This repeats the tickServer cooldown check using live game time, so a control packet
		// arriving between ticks cannot fire early.
		if(now - sat.lastOp < COOLDOWN) return false;

		// Body positions are sampled at day time, while the cooldown uses game time. Both bodies
		// are sampled at the same moment, so the distance is consistent.
		double ticks = this.level.getDayTime();
		double distance = target.getAbsolutePosition(ticks).distanceTo(CelestialBody.getBody(this.level).getAbsolutePosition(ticks));
		HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> traits = target.getTraits();
		// The war trait is created on the target the first time it is shot. Because the map is
		// edited in place, setTraits below stores it back on the body.
		CBT_War war = (CBT_War) traits.computeIfAbsent(CBT_War.class, k -> new CBT_War());
		// Flight time is distance / 5000 km per tick, clamped to 200..12,000 ticks. For example,
		// 3,000,000 km gives 600 ticks, and a very close body still takes 200.
		war.launchProjectile(new CBT_War.Projectile(type, (float) Mth.clamp(distance / KM_PER_TICK, 200D, 12_000D)));
		target.setTraits(traits);

		this.power -= cost;
		sat.lastOp = now;
		// The satellite's lastOp is stored in the satellite saved data, so that data is marked
		// dirty as well as this block entity.
		SatelliteSavedData.at(this.level, this.worldPosition.getX(), this.worldPosition.getZ()).changed();
		this.setChanged();
		return true;
	}

	@Override
	public boolean canPlaceItem(int slot, ItemStack stack) {
		// Slot 0 takes only satellite chips. Any other slot index, which here can only be
		// SLOT_DRIVE, takes only VOTV drives.
		return slot == SLOT_CHIP ? stack.is(ModItems.SAT_CHIP.get()) : stack.getItem() instanceof ItemVOTVdrive;
	}

	@Override
	public int getMaxStackSize() {
		return 1;
	}

	@Override
	public boolean hasPermission(Player player) {
		return this.stillValid(player);
	}

	/** "fire": the ordinal of the projectile type to fire. */
	@Override
	public void receiveControl(CompoundTag data) {
		if(!data.contains("fire")) return;
		// The key was already confirmed to exist, so the 0 default is only a fallback. Ordinals
		// outside the enum's range are ignored without firing.
		int type = Nbt.getIntOr(data, "fire", 0);
		if(type >= 0 && type < CBT_War.ProjectileType.values().length) this.fire(CBT_War.ProjectileType.values()[type]);
	}

	@Override public long getPower() { return this.power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return MAX_POWER; }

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

	@Override
	public Component getDisplayName() {
		return this.getName();
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
		return new MenuMachineWarController(containerId, playerInventory, this);
	}

	@Override
	public long syncUnitMask() {
		return 1L;
	}

	@Override
	public void writeSyncUnit(int unit, ByteBuf output) {
		// Only unit 0 exists, matching syncUnitMask returning bit 0. The read side must keep the
		// same field order and the same 64 limit on the name.
		if(unit != 0) throw new IllegalArgumentException();
		output.writeLong(this.power);
		output.writeInt(this.cooldown);
		Utf8String.write(output, this.targetName, 64);
	}

	@Override
	public void readSyncUnit(int unit, ByteBuf input) {
		if(unit != 0) throw new IllegalArgumentException();
		this.power = input.readLong();
		this.cooldown = input.readInt();
		this.targetName = Utf8String.read(input, 64);
	}
}
