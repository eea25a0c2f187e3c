package com.ralvetix.blockentity.machine;

import com.hbm.api.control.IControlReceiver;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.packet.PacketWire;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SolarSystem;
import com.ralvetix.inventory.container.MenuMachineStardar;
import com.ralvetix.items.ItemVOTVdrive;
import com.ralvetix.items.weapon.MissilePartsSpace;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The stardar: its dish sweeps the sky, and its screen shows the solar system and a heightmap of
 * the land around it. Picking a body writes that body onto the drive in slot 0.
 */
public class BlockEntityMachineStardar extends BlockEntityMachineBase implements MenuProvider, IControlReceiver, SyncUnitSchema {

	/** Side of the square of land sent as the heightmap, centred on the stardar. */
	public static final int HEIGHTMAP_SIZE = 128;
	/** Degrees the dish turns per tick. */
	private static final float DISH_SPEED = 1F;

	@SyncField(units = 1) public float targetYaw;
	@SyncField(units = 1) public float targetPitch = 45F;
	public float dishYaw, prevDishYaw;
	public float dishPitch, prevDishPitch;
	/** Client copy of the land heights around the stardar, row by row along x; null until sent. */
	public int @Nullable [] heightmap;
	private int scanTimer;

	public BlockEntityMachineStardar(BlockPos pos, BlockState state) {
		super(RocketryBlocksSpace.STARDAR_BE.get(), pos, state, 1);
	}

	@Override
	public void tickServer() {
		// Idle, the dish picks a new patch of sky every 5 to 15 seconds.
		if(--this.scanTimer <= 0) {
			this.targetYaw = this.level.getRandom().nextFloat() * 360F;
			// Idle pitch stays between 15 and 75 degrees.
			this.targetPitch = 15F + this.level.getRandom().nextFloat() * 60F;
			// The wait is 100 to 299 ticks, chosen at random.
			this.scanTimer = 100 + this.level.getRandom().nextInt(200);
		}
		this.networkPackNT(50);
	}

	@Override
	public void tickClient() {
		this.prevDishYaw = this.dishYaw;
		this.prevDishPitch = this.dishPitch;
		// Wrapping makes the dish turn the short way. For example, going from 350 to 10 turns +20
		// degrees rather than -340.
		this.dishYaw += Mth.clamp(Mth.wrapDegrees(this.targetYaw - this.dishYaw), -DISH_SPEED, DISH_SPEED);
		// Pitch is not wrapped, since targets stay between 15 and 75 degrees.
		this.dishPitch += Mth.clamp(this.targetPitch - this.dishPitch, -DISH_SPEED, DISH_SPEED);
	}

	/** Land heights of the square around the stardar, for the screen's map. */
	public int[] computeHeightmap() {
		int half = HEIGHTMAP_SIZE / 2;
		// This is 16,384 heights, and every one is sent when the screen opens.
		int[] heights = new int[HEIGHTMAP_SIZE * HEIGHTMAP_SIZE];
		for(int z = 0; z < HEIGHTMAP_SIZE; z++) {
			for(int x = 0; x < HEIGHTMAP_SIZE; x++) {
				// Each row of 128 values is one z, with x rising along it. For example, cell (x=3,
				// z=2) is at index 259, and index 0 is 64 blocks west and north of the stardar.
				heights[z * HEIGHTMAP_SIZE + x] = this.level.getHeight(Heightmap.Types.WORLD_SURFACE,
						this.worldPosition.getX() - half + x, this.worldPosition.getZ() - half + z);
			}
		}
		return heights;
	}

	/** Client side: the heightmap sent by the server, or null when it had none. */
	public void receiveHeightmap(int @Nullable [] heights) {
		this.heightmap = heights;
	}

	/** Points the dish at a body: its bearing from here in the solar system, half-way up the sky. */
	private void aimAt(CelestialBody target) {
		double ticks = this.level.getDayTime();
		Vec3 to = target.getAbsolutePosition(ticks).subtract(CelestialBody.getBody(this.level).getAbsolutePosition(ticks));
		// A zero vector, as when aiming at the stardar's own body, leaves the yaw unchanged.
		// Otherwise the yaw is the atan2 bearing, from -180 to 180 degrees.
		if(to.lengthSqr() > 0) this.targetYaw = (float) Math.toDegrees(Math.atan2(to.z, to.x));
		this.targetPitch = 45F;
		// Holds the aim for 600 ticks before idle sweeps resume.
		this.scanTimer = 600;
	}

	@Override
	public boolean hasPermission(Player player) {
		return this.stillValid(player);
	}

	/**
	 * "body": the name of the body to target. A blank or written drive in slot 0 becomes a drive
	 * for that body.
	 */
	@Override
	public void receiveControl(CompoundTag data) {
		if(!data.contains("body")) return;
		CelestialBody body = CelestialBody.getBodyOrNull(data.getString("body"));
		SolarSystem.Body target = body == null ? null : body.getEnum();
		// An unknown name, or a body with no solar system entry, changes nothing.
		if(target == null) return;
		this.aimAt(body);
		ItemStack drive = this.getItem(0);
		// Any other item in the slot is left as it is.
		if(drive.is(MissilePartsSpace.HARD_DRIVE.get()) || drive.getItem() instanceof ItemVOTVdrive) {
			this.setItem(0, MissilePartsSpace.HARD_DRIVE_FULL.stack(target));
		}
	}

	@Override
	public int getMaxStackSize() {
		// Each slot holds one item, which is enough for a single drive.
		return 1;
	}

	@Override
	public Component getDisplayName() {
		return this.getName();
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
		// The map of the land goes to the player as the screen opens.
		if(player instanceof ServerPlayer server) PacketWire.sendTo(new StardarHeightmapPayload(this.worldPosition, this.computeHeightmap()), server);
		return new MenuMachineStardar(containerId, playerInventory, this);
	}

	@Override
	public long syncUnitMask() {
		return 1L;
	}

	@Override
	public void writeSyncUnit(int unit, ByteBuf output) {
		if(unit != 0) throw new IllegalArgumentException();
		// Only the targets are synced; the client moves the dish toward them itself.
		output.writeFloat(this.targetYaw);
		output.writeFloat(this.targetPitch);
	}

	@Override
	public void readSyncUnit(int unit, ByteBuf input) {
		if(unit != 0) throw new IllegalArgumentException();
		this.targetYaw = input.readFloat();
		this.targetPitch = input.readFloat();
	}
}
