package com.ralvetix.blocks.multiblock;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.blocks.multiblock.MultiblockHandlerXR;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * The legacy shapes of the base mod's deuterium tower, air intake, electrolyser, LPW2 engine and
 * chungus turbine, which the space machines reuse or reshape. Dimensions are {up, down, back, front,
 * clockwise side, counter-clockwise side} around the core; face masks use one bit per Direction.
 */
public final class CoreShapes102 {
	private CoreShapes102() {}

	/** One bit for each horizontal face. */
	static final int HORIZONTAL = 0b111_100;
	/** Passive domains: power, fluid, items. */
	static final int POWER_FLUID = 3, ALL_DOMAINS = 7;

	/** A 2x2 tower ten blocks high; its four bottom cells take power and fluid on their sides. */
	public static class DeuteriumTower extends LegacyShapeBase {
		/**
		 * Ten high (nine above the core), reaching one cell back and one counter-clockwise, which
		 * makes the 2x2.
		 */
		private static final int[] DIMENSIONS = {9, 0, 1, 0, 0, 1};

		public DeuteriumTower(BlockMultiblockCore block) { super(block); }

		@Override public int[] getDimensions() { return DIMENSIONS; }
		@Override public int getOffset() { return 0; }
		@Override public int coreMask() { return HORIZONTAL; }

		@Override
		protected void visitPassiveCells(BlockPos core, Direction facing, SpaceMultiblockCore.PassiveCellVisitor visitor) {
			// These are the three bottom cells besides the core, matching the back and
			// counter-clockwise reach of DIMENSIONS.
			BlockPos back = core.relative(facing.getOpposite());
			Direction side = facing.getCounterClockWise();
			visitor.passiveCell(back, HORIZONTAL, POWER_FLUID);
			visitor.passiveCell(core.relative(side), HORIZONTAL, POWER_FLUID);
			visitor.passiveCell(back.relative(side), HORIZONTAL, POWER_FLUID);
		}
	}

	/** A 2x2 intake two blocks high; its bottom cells take power and give fluid on their sides. */
	public static class MachineIntake extends LegacyShapeBase {
		/**
		 * Unlike the tower, the intake reaches clockwise, so its side below turns clockwise too.
		 */
		private static final int[] DIMENSIONS = {1, 0, 1, 0, 1, 0};

		public MachineIntake(BlockMultiblockCore block) { super(block); }

		@Override public int[] getDimensions() { return DIMENSIONS; }
		@Override public int getOffset() { return 0; }
		@Override public int coreMask() { return HORIZONTAL; }

		@Override
		protected void visitPassiveCells(BlockPos core, Direction facing, SpaceMultiblockCore.PassiveCellVisitor visitor) {
			BlockPos back = core.relative(facing.getOpposite());
			Direction side = facing.getClockWise();
			visitor.passiveCell(back, HORIZONTAL, POWER_FLUID);
			visitor.passiveCell(core.relative(side), HORIZONTAL, POWER_FLUID);
			visitor.passiveCell(back.relative(side), HORIZONTAL, POWER_FLUID);
		}
	}

	/** An 11x3 electrolyser four blocks high, with its ports on both ends. */
	public static class MachineElectrolyser extends LegacyShapeBase {
		/**
		 * Five back and five front plus the core make 11 along the facing, one each side makes 3
		 * across, and three up makes 4 high.
		 */
		private static final int[] DIMENSIONS = {3, 0, 5, 5, 1, 1};

		public MachineElectrolyser(BlockMultiblockCore block) { super(block); }

		@Override public int[] getDimensions() { return DIMENSIONS; }
		@Override public int getOffset() { return 5; }

		@Override
		protected void visitCells(BlockPos core, Direction facing, SpaceMultiblockCore.CellVisitor visitor) {
			super.visitCells(core, facing, visitor);
			// One-bit face masks: the front face on the front end, the opposite face on the back
			// end.
			int front = 1 << facing.ordinal(), back = 1 << facing.getOpposite().ordinal();
			Direction rot = facing.getClockWise();
			// The whole box is visited first, then each three-cell end row again, opened only
			// toward its own end face.
			for (int side = -1; side <= 1; side++) {
				visitor.cell(core.relative(facing, 5).relative(rot, side), front);
				visitor.cell(core.relative(facing, -5).relative(rot, side), back);
			}
		}

		@Override
		protected void visitPassiveCells(BlockPos core, Direction facing, SpaceMultiblockCore.PassiveCellVisitor visitor) {
			int front = 1 << facing.ordinal(), back = 1 << facing.getOpposite().ordinal();
			// Only the middle cell of each end takes power, fluid and items.
			visitor.passiveCell(core.relative(facing, 5), front, ALL_DOMAINS);
			visitor.passiveCell(core.relative(facing, -5), back, ALL_DOMAINS);
		}
	}

	/** The LPW2 engine: twenty blocks long across the facing, seven wide and seven high. */
	public static class MachineLPW2 extends LegacyShapeBase {
		/**
		 * Seven high; three back and three front make 7 deep; nine and ten to the sides make 20
		 * across.
		 */
		private static final int[] DIMENSIONS = {6, 0, 3, 3, 9, 10};

		public MachineLPW2(BlockMultiblockCore block) { super(block); }

		@Override public int[] getDimensions() { return DIMENSIONS; }
		@Override public int getOffset() { return 10; }

		@Override
		protected void visitPassiveCells(BlockPos core, Direction facing, SpaceMultiblockCore.PassiveCellVisitor visitor) {
			// Fuel goes in at the ground cells of the two long sides, next to the core.
			visitor.passiveCell(core.relative(facing, 3), 1 << facing.ordinal(), 2);
			// Domain 2 is fluid alone. Moving -3 along the facing lands three cells toward the
			// opposite side.
			visitor.passiveCell(core.relative(facing, -3), 1 << facing.getOpposite().ordinal(), 2);
		}
	}

	/** The chungus turbine: its housing plus the shaft, casing and exhaust boxes behind it. */
	public static class MachineChungus extends LegacyShapeBase {
		private static final int[] DIMENSIONS = {3, 0, 0, 3, 2, 2};
		/**
		 * Each box uses the same six-number form as DIMENSIONS, counted from the core.
		 */
		private static final int[][] EXTRA_BOXES = {
				{4, -4, 0, 3, 1, 1},
				{3, 0, 6, -1, 1, 1},
				{2, 0, 10, -7, 1, 1}};

		public MachineChungus(BlockMultiblockCore block) { super(block); }

		@Override public int[] getDimensions() { return DIMENSIONS; }
		@Override public int getOffset() { return 3; }

		@Override
		protected void visitCells(BlockPos core, Direction facing, SpaceMultiblockCore.CellVisitor visitor) {
			super.visitCells(core, facing, visitor);
			for (int[] box : EXTRA_BOXES) MultiblockHandlerXR.visitBox(core, box, facing, visitor);
		}

		/** Every box must be free, and the block two above the one in front of the placed block. */
		@Override
		public boolean checkRequirement(@Nullable Level level, BlockPos placed, Direction dir, int o) {
			// The core lies o cells from the placed block along dir.
			BlockPos core = placed.relative(dir, o);
			if (!LegacyLayouts.checkSpace(level, core, cellBox(), placed, dir)) return false;
			for (int[] box : EXTRA_BOXES) {
				if (!LegacyLayouts.checkSpace(level, core, box, placed, dir)) return false;
			}
			// This one cell lies outside every box, so it is checked on its own.
			return LegacyLayouts.replaceable(level, placed.relative(dir).above(2));
		}
	}
}
