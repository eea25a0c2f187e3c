/*
 * Block entity for the rocket assembly machine. Each server tick it rebuilds a RocketStruct from
 * the capsule and stage slots, compacting the stage groups as it reads them, and keeps the result
 * in a field synced to clients as one sync unit. Whenever the whole-number rocket height changes,
 * raise works out the spire and platform heights, removes structure blocks the new layout no
 * longer covers, and asks the block to fill the new layout. Control messages trigger construct,
 * which turns the slots into a finished rocket in the result slot, or deconstruct, which does the
 * reverse.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.api.control.IControlReceiver;
import com.hbm.backport.Nbt;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.blocks.multiblock.MultiblockSurface;
import com.hbm.items.ISatChip;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.blocks.machine.MachineRocketAssembly;
import com.ralvetix.handler.RocketStruct;
import com.ralvetix.inventory.container.MenuMachineRocketAssembly;
import com.ralvetix.items.ItemVOTVdrive;
import com.ralvetix.items.ModDataComponentsSpace;
import com.ralvetix.items.weapon.ItemCustomRocket;
import com.ralvetix.saveddata.satellites.SatelliteOrbit;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityMachineRocketAssembly extends BlockEntityMachineBase implements MenuProvider, IControlReceiver, SyncUnitSchema {

	/**
	 * Slot layout: 0 is the capsule, 1–15 are five stage groups of fuselage, fins and thruster, 16
	 * is the result, and 17–26 hold a from/to drive pair per stage.
	 */
	public static final int SLOT_CAPSULE = 0;
	public static final int SLOT_RESULT = 16;
	public static final int SLOT_COUNT = 27;
	public static final int STACK_LIMIT = 8;

	@SyncField(units = 0b1)
	public RocketStruct rocket = new RocketStruct();
	/**
	 * Selects which drive pair tickServer reads. It is not saved, so it starts at 0 after loading.
	 */
	public int currentStage;

	/**
	 * Whole-number height seen by the last raise. It starts at 0 and is not saved, so after
	 * loading, the first tick with a non-zero height runs raise again.
	 */
	private int previousHeight;
	private boolean platformFailed;

	/**
	 * Spire height in blocks above the core, capped at the highest buildable Y.
	 */
	private int spire;
	/**
	 * Platform heights above the core, in stage order.
	 */
	private int[] platforms = new int[0];

	public BlockEntityMachineRocketAssembly(BlockPos pos, BlockState state) {
		super(RocketryBlocksSpace.ROCKET_ASSEMBLY.get(), pos, state, SLOT_COUNT);
	}

	/**
	 * Stage n's group starts at 1 + 3n, so stage 2 gives fuselage 7, fins 8 and thruster 9.
	 */
	public static int fuselage(int stage) {
		return SLOT_CAPSULE + 1 + stage * 3;
	}

	public static int fins(int stage) {
		return SLOT_CAPSULE + 2 + stage * 3;
	}

	public static int thruster(int stage) {
		return SLOT_CAPSULE + 3 + stage * 3;
	}

	/**
	 * Drive pairs start at 17, so stage 2 gives from 21 and to 22.
	 */
	public static int driveFrom(int stage) {
		return SLOT_CAPSULE + 17 + stage * 2;
	}

	public static int driveTo(int stage) {
		return SLOT_CAPSULE + 18 + stage * 2;
	}

	public int spireHeight() {
		return spire;
	}

	public int[] platforms() {
		return platforms;
	}

	@Override
	public void tickServer() {
		ItemStack from = getItem(driveFrom(currentStage));
		ItemStack to = getItem(driveTo(currentStage));

		if (!from.isEmpty())
			ItemVOTVdrive.getTarget(from, this.level);
		if (!to.isEmpty())
			ItemVOTVdrive.getTarget(to, this.level);

		// assemble can move items between stage slots, so a tick may change the inventory.
		RocketStruct next = assemble(this, SLOT_CAPSULE);
		int height = (int)(next.getHeight());
		// Only a change in the integer height triggers raise: heights 7.2 and then 7.9 both cast
		// to 7, so raise is skipped.
		if (height != this.previousHeight) {
			raise(next);
			this.previousHeight = height;
		}

		// The flag comes from the latest raise, so the issue stays until a later height change
		// fits under the ceiling.
		if (this.platformFailed) {
			next.addIssue(Component.translatable("desc.gui.rocket.ceilingTooLow").withStyle(ChatFormatting.RED));
		}

		this.rocket = next;

		this.networkPackNT(250);
	}

	/**
	 * Works on any Container whose capsule slot is followed by fifteen stage slots, and writes
	 * into that container while compacting.
	 */
	public static RocketStruct assemble(Container slots, int capsuleSlot) {
		ItemStack capsule = slots.getItem(capsuleSlot);
		RocketStruct rocket = new RocketStruct(capsule);
		// The frequency is copied only from sat chip capsules. The orbit component is read
		// whatever the item and is null when absent.
		if (capsule.getItem() instanceof ISatChip)
			rocket.satFreq = ISatChip.getFreqS(capsule);
		rocket.satOrbit = capsule.get(ModDataComponentsSpace.SATELLITE_ORBIT.get());

		// five stage groups of three slots each follow the capsule; empty groups are compacted downwards
		int end = capsuleSlot + 1 + 15;
		for (int i = capsuleSlot + 1; i < end; i += 3) {
			// An empty group pulls the next group down by one step only. Two empty groups in a
			// row, or an empty last group, end the read. Example: groups A, empty, B, empty, C add
			// A, move B from 7–9 to 4–6 and add it, then stop at 7, because both 7 and 10 are
			// empty, so C is not read.
			if (emptyGroup(slots, i)) {
				if (i + 3 >= end || emptyGroup(slots, i + 3)) break;
				for (int j = 0; j < 3; j++) {
					slots.setItem(i + j, slots.getItem(i + 3 + j));
					slots.setItem(i + 3 + j, ItemStack.EMPTY);
				}
			}
			// Every stage added is non-empty, in slot order from slot 1 upward.
			rocket.addStage(slots.getItem(i), slots.getItem(i + 1), slots.getItem(i + 2));
		}

		return rocket;
	}

	private static boolean emptyGroup(Container slots, int first) {
		return slots.getItem(first).isEmpty()
				&& slots.getItem(first + 1).isEmpty()
				&& slots.getItem(first + 2).isEmpty();
	}

	/**
	 * Called only from tickServer when the height changes. It keeps the old spire and platforms so
	 * it can work out which raised blocks existed before.
	 */
	private void raise(RocketStruct next) {
		int oldSpire = spire;
		int[] oldPlatforms = platforms;

		int maxHeight = Integer.MAX_VALUE;

		// Finds the ceiling: the first block above the core, below the build limit, that is
		// neither replaceable nor this machine's block. If there is none, maxHeight stays
		// unbounded.
		for (int h = 1; worldPosition.getY() + h < level.getMaxBuildHeight() - 1; h++) {
			BlockState above = level.getBlockState(worldPosition.above(h));

			if (!above.canBeReplaced() && !above.is(getBlockState().getBlock())) {
				maxHeight = h;
				break;
			}
		}

		// The capsule and the first stage's thruster are left out of the height checked against
		// the ceiling.
		double checkHeight = next.getHeight();

		if (next.capsule != null)
			checkHeight -= next.capsule.height;

		if (!next.stages.isEmpty() && next.stages.getFirst().thruster() != null)
			checkHeight -= next.stages.getFirst().thruster().height;

		List<Integer> raised = new ArrayList<>();
		// On failure the platforms end up empty and the spire keeps its old value.
		if (checkHeight < maxHeight) {
			double targetHeight = 0;
			// Each platform sits at a running sum: each stage's fuselage height times its stack,
			// plus the next stage's thruster height. Example: fuselage 2 stacked 3 with a next
			// thruster of 1.5 gives 7.5, rounded to 8. A last stage with fuselage 4 brings the sum
			// to 11.5, rounded to 12, which is also the spire, so the platforms are [8, 12].
			for (int i = 0; i < next.stages.size(); i++) {
				RocketStruct.RocketStage stage = next.stages.get(i);
				RocketStruct.RocketStage nextStage = i < next.stages.size() - 1 ? next.stages.get(i + 1) : null;

				if (stage.fuselage() != null)
					targetHeight += stage.fuselage().height * stage.getStack();

				if (nextStage != null && nextStage.thruster() != null)
					targetHeight += nextStage.thruster().height;

				int platform = (int) Math.round(targetHeight);
				if (platform > 0)
					raised.add(platform);
			}
			// Capped so that the spire's top never goes above the highest buildable Y.
			this.spire = Math.min((int) Math.round(targetHeight), level.getMaxBuildHeight() - 1 - worldPosition.getY());
			this.platformFailed = false;
		} else {
			this.platformFailed = true;
		}

		this.platforms = raised.stream().mapToInt(Integer::intValue).toArray();

		BlockMultiblockCore.withoutTeardown(() -> {
			BlockPos.MutableBlockPos kept = new BlockPos.MutableBlockPos();
			List<BlockPos> removed = new ArrayList<>();
			// Old platform heights missing from the new list: old [8, 12] and new [8] give [12].
			int[] gone = Arrays.stream(oldPlatforms).filter(y -> Arrays.stream(this.platforms).noneMatch(n -> n == y)).toArray();
			MachineRocketAssembly.visitRaised(this.worldPosition, oldSpire, gone, (pos, mask) -> {
				// The centre and corner columns up to the new spire are kept. Every other visited
				// position is queued as an immutable copy, because the mutable position is reused.
				if (pos.getY() - this.worldPosition.getY() <= this.spire && isColumn(pos)) return;
				removed.add(kept.set(pos).immutable());
			});
			long core = this.worldPosition.asLong();
			// Removal waits until the visit ends. A queued block is removed only if it is still
			// this machine's block and is recorded for this core, so blocks recorded for another
			// core are left in place.
			for (BlockPos pos : removed) {
				if (!this.level.getBlockState(pos).is(this.getBlockState().getBlock())
						|| MultiblockSurface.recordedCorePacked((ServerLevel) this.level, pos.getX(), pos.getY(), pos.getZ()) != core) continue;
				this.level.removeBlock(pos, false);
			}
		});
		// fillSpace runs after the stale blocks are removed and uses the core's facing.
		Direction facing = this.getBlockState().getValue(BlockMultiblockCore.FACING);
		((MachineRocketAssembly) this.getBlockState().getBlock()).fillSpace(this.level, this.worldPosition, facing);
		setChanged();
	}

	/**
	 * True for the centre column and for the four corners at x and z offsets of ±4 from the core,
	 * such as (4, -4) but not (4, 0).
	 */
	private boolean isColumn(BlockPos pos) {
		int x = pos.getX() - this.worldPosition.getX();
		int z = pos.getZ() - this.worldPosition.getZ();
		return (x == 0 && z == 0) || (Math.abs(x) == 4 && Math.abs(z) == 4);
	}

	/**
	 * Needs a valid rocket and an empty result slot. It clears the capsule and stage slots 0–15
	 * but leaves the drive slots.
	 */
	public void construct() {
		if (!this.rocket.validate()) return;
		if (!getItem(SLOT_RESULT).isEmpty()) return;

		setItem(SLOT_RESULT, ItemCustomRocket.build(this.rocket));

		for (int i = 0; i < SLOT_RESULT; i++)
			setItem(i, ItemStack.EMPTY);
	}

	/**
	 * True only when the result slot holds a built rocket and slots 0–15 are all empty, so
	 * unpacking never overwrites items.
	 */
	public boolean canDeconstruct() {
		if (ItemCustomRocket.get(getItem(SLOT_RESULT)) == null)
			return false;

		for (int i = 0; i < SLOT_RESULT; i++) {
			if (!getItem(i).isEmpty())
				return false;
		}
		return true;
	}

	public void deconstruct() {
		if (!canDeconstruct()) return;

		ItemStack source = getItem(SLOT_RESULT);
		// The frequency is read before the result is cleared. It goes onto the new capsule only if
		// that capsule is a sat chip, together with the orbit when one is present.
		int satFreq = ISatChip.getFreqS(source);

		RocketStruct built = ItemCustomRocket.get(source);

		ItemStack capsule = new ItemStack(built.capsule.item);
		if (capsule.getItem() instanceof ISatChip) {
			ISatChip.setFreqS(capsule, satFreq);
			SatelliteOrbit orbit = source.get(ModDataComponentsSpace.SATELLITE_ORBIT.get());
			if (orbit != null)
				capsule.set(ModDataComponentsSpace.SATELLITE_ORBIT.get(), orbit);
		}

		setItem(SLOT_CAPSULE, capsule);

		// Stages are written in reverse: the last stored stage goes to slots 1–3 and the one
		// before it to 4–6. Each stored stage's fuselage and thruster are used directly, while
		// fins are optional.
		for (int i = 0; i < built.stages.size(); i++) {
			RocketStruct.RocketStage stage = built.stages.get(built.stages.size() - 1 - i);

			int o = i * 3;
			setItem(1 + o, new ItemStack(stage.fuselage().item, stage.fuselageCount()));
			if (stage.fins() != null)
				setItem(2 + o, new ItemStack(stage.fins().item));
			setItem(3 + o, new ItemStack(stage.thruster().item, stage.thrusterCount()));
		}

		setItem(SLOT_RESULT, ItemStack.EMPTY);
	}

	@Override
	public int getMaxStackSize() {
		return STACK_LIMIT;
	}

	@Override
	public boolean dropsSlot(int slot) {
		// Slots 0–16 drop when the block breaks; the drive slots 17–26 do not.
		return slot <= SLOT_RESULT;
	}

	@Override
	public boolean hasPermission(Player player) {
		return stillValid(player);
	}

	@Override
	public void receiveControl(CompoundTag data) {
		// Both flags may arrive in one message, in which case construct runs before deconstruct.
		if (Nbt.getBooleanOr(data, "construct", false))
			construct();
		if (Nbt.getBooleanOr(data, "deconstruct", false))
			deconstruct();
	}

	@Override
	public Component getDisplayName() {
		return this.getName();
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
		return new MenuMachineRocketAssembly(containerId, playerInventory, this);
	}

	@Override
	public long syncUnitMask() {
		// Only bit 0 is set, so the rocket is the only synced unit.
		return 0b1;
	}

	@Override
	public void writeSyncUnit(int unit, ByteBuf output) {
		switch (unit) {
			// The buffer is wrapped with the level's registry access because the rocket codec
			// needs a RegistryFriendlyByteBuf.
			case 0b0 -> RocketStruct.STREAM_CODEC.encode(new RegistryFriendlyByteBuf(output, level.registryAccess()), rocket);
			default -> throw new IllegalArgumentException();
		}
	}

	@Override
	public void readSyncUnit(int unit, ByteBuf input) {
		switch (unit) {
			case 0b0 -> rocket = RocketStruct.STREAM_CODEC.decode(new RegistryFriendlyByteBuf(input, level.registryAccess()));
			default -> throw new IllegalArgumentException();
		}
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);

		// Missing keys give no platforms and a spire of 0. The rocket is not stored; the next tick
		// rebuilds it from the slots.
		this.platforms = input.getIntArray("platforms").orElse(new int[0]);
		this.spire = input.getIntOr("spire", 0);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);

		output.putIntArray("platforms", this.platforms);
		output.putInt("spire", this.spire);
	}
}
