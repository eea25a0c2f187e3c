package com.ralvetix.handler;

import com.hbm.blocks.machine.MachineMiningLaser;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.blocks.multiblock.MultiblockHandlerXR;
import com.hbm.blocks.multiblock.MultiblockLayout;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;

import org.jspecify.annotations.Nullable;

/**
 * Per-thread record of the face clicked during a multiblock placement, plus the core position math derived from
 * the clicked face and the player's yaw.
 */
public final class SpaceMultiblockPlacement {

	/** Flag bit marking that the pending placement assembled a structure. */
	private static final int ASSEMBLED = 8;
	/**
	 * Sentinel for "no placement in progress". Otherwise the low three bits hold the face ordinal
	 * (0 to 5) and bit 8 holds the assembled flag.
	 */
	private static final int NO_PLACEMENT = -1;

	/**
	 * A one-element array lets begin and end mutate the value without calling ThreadLocal.set.
	 */
	private static final ThreadLocal<int[]> PLACEMENT = ThreadLocal.withInitial(() -> new int[]{NO_PLACEMENT});

	private SpaceMultiblockPlacement() {
	}

	/**
	 * Records the clicked face for the current thread and returns the previous value, to be handed back to
	 * {@link #end}.
	 */
	public static int begin(Direction face) {
		int[] slot = PLACEMENT.get();
		int previous = slot[0];
		// Replaces the whole value, so the assembled flag from any outer placement is cleared
		// until assembled() runs again.
		slot[0] = face.ordinal();
		return previous;
	}

	public static void end(int previous) {
		PLACEMENT.get()[0] = previous;
	}

	public static @Nullable Direction clickedFace() {
		int placement = PLACEMENT.get()[0];
		// The mask drops the assembled flag before decoding the face.
		return placement == NO_PLACEMENT ? null : Direction.from3DDataValue(placement & 0x7);
	}

	public static void assembled() {
		int[] slot = PLACEMENT.get();
		// Has no effect outside a placement, so a stray call cannot make the sentinel look
		// assembled.
		if (slot[0] != NO_PLACEMENT) {
			slot[0] |= ASSEMBLED;
		}
	}

	/** Whether the innermost pending placement completed a structure. Nested placements restore the outer value through {@link #end}. */
	public static boolean didAssemble() {
		int placement = PLACEMENT.get()[0];
		return placement != NO_PLACEMENT && (placement & ASSEMBLED) != 0;
	}

	private static Direction facing(BlockMultiblockCore block, Direction face, float yaw) {
		if (face.getAxis().isHorizontal()) {
			return face; // side placement assembles along its own axis
		}

		// Snaps yaw to the nearest quarter of the span. The & 0x3 wraps negatives. For a span of
		// 360: yaw 100 gives floor(1.61) = 1, EAST. Yaw -90 gives floor(-0.5) = -1, and -1 & 3 =
		// 3, WEST.
		int quadrant = Mth.floor(yaw * 4.0F / block.placementYawSpan() + 0.5D) & 0x3;
		return switch (quadrant) {
			case 1 -> Direction.EAST;
			case 2 -> Direction.SOUTH;
			case 3 -> Direction.WEST;
			default -> Direction.NORTH;
		};
	}

	/** Front face a core will have, pure over the placement context. */
	public static Direction direction(BlockMultiblockCore block, Direction face, float yaw) {
		return block.getDirModified(facing(block, face, yaw));
	}

	/**
	 * Core position for a placement against {@code clicked} on {@code face}. Side clicks move the core out along
	 * {@code face} by the rotated structure extent; top and bottom clicks use the yaw-derived facing and the layout
	 * offset, and bottom clicks (except for the mining laser) additionally shift the core down by the structure's
	 * vertical extent.
	 */
	public static BlockPos core(BlockMultiblockCore block, BlockPos clicked, Direction face, float yaw) {
		Direction facing = facing(block, face, yaw);
		Direction direction = block.getDirModified(facing);
		MultiblockLayout.Placement placement = block.placement();
		if (face.getAxis().isHorizontal()) {
			int[] rotated = MultiblockHandlerXR.rotate(placement.dimensions(), direction);
			// The rotated extent is indexed by the opposite face, the side that touches the
			// clicked block, so the structure ends flush against it.
			return clicked.relative(face, rotated[face.getOpposite().ordinal()]).above(placement.heightOffset());
		}
		BlockPos core = clicked.relative(facing, -placement.offset()).above(placement.heightOffset());
		if (face == Direction.DOWN && !((Object) block instanceof MachineMiningLaser)) {
			int[] dimensions = placement.dimensions();
			// Drops the core by the sum of the first two dimension entries so that the structure
			// hangs beneath the clicked block.
			core = core.below(dimensions[0] + dimensions[1]);
		}
		return core;
	}

	/** Ground-anchor position for the exact facing and core resolved from a player context. */
	public static BlockPos requirementAnchor(BlockMultiblockCore block, BlockPos clicked, Direction face, float yaw) {
		// Uses the same facing math as core, so the anchor always matches the core that placement
		// would produce.
		return core(block, clicked, face, yaw).relative(direction(block, face, yaw), block.placement().offset());
	}
}
