/*
 * Shape variants for three machines, each subclassing an existing CoreShapes102 shape and changing
 * only what differs. The electrolyser and LPW2 get extra cells and passive cells. The Chungus gets
 * its placement dimensions, cell box and requirement check from ChungusPlacementSpace. Offsets for
 * the added cells are built from facing and its clockwise neighbour, so those cells rotate with
 * the machine.
 */
package com.ralvetix.blocks.multiblock;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.ralvetix.blocks.machine.ChungusPlacementSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public final class SpaceReshapes {
	private SpaceReshapes() {}

	/** Electrolyser geometry plus four extra side cells, two of which are also passive */
	public static final class Electrolyser extends CoreShapes102.MachineElectrolyser {
		public Electrolyser(BlockMultiblockCore block) { super(block); }

		@Override
		protected void visitCells(BlockPos core, Direction facing, SpaceMultiblockCore.CellVisitor visitor) {
			super.visitCells(core, facing, visitor);
			Direction rot = facing.getClockWise();
			int dx = facing.getStepX(), dz = facing.getStepZ(), rx = rot.getStepX(), rz = rot.getStepZ();
			// Face masks use one bit per Direction ordinal. When facing NORTH, rot is EAST, so the
			// cells land at (-3,0,0) with the WEST bit, (1,0,0) with EAST, (1,0,5) with SOUTH|EAST
			// and (1,0,-5) with NORTH|EAST, all relative to the core.
			int side = 1 << rot.ordinal();
			int opposite = 1 << rot.getOpposite().ordinal();
			int back = 1 << facing.getOpposite().ordinal();
			int front = 1 << facing.ordinal();
			visitor.cell(core.offset(-rx * 3, 0, -rz * 3), opposite);
			visitor.cell(core.offset(rx, 0, rz), side);
			visitor.cell(core.offset(-dx * 5 + rx, 0, -dz * 5 + rz), back | side);
			visitor.cell(core.offset(dx * 5 + rx, 0, dz * 5 + rz), front | side);
		}

		@Override
		protected void visitPassiveCells(BlockPos core, Direction facing, SpaceMultiblockCore.PassiveCellVisitor visitor) {
			super.visitPassiveCells(core, facing, visitor);
			Direction rot = facing.getClockWise();
			int rx = rot.getStepX(), rz = rot.getStepZ();
			// Only the two side cells, and not the two end cells, become passive, open on all six
			// faces.
			int domains = 7;
			visitor.passiveCell(core.offset(-rx * 3, 0, -rz * 3), 0b111_111, domains);
			visitor.passiveCell(core.offset(rx, 0, rz), 0b111_111, domains);
		}
	}

	/** LPW2 geometry plus two extra upper cells that are also passive */
	public static final class LPW2 extends CoreShapes102.MachineLPW2 {
		public LPW2(BlockMultiblockCore block) { super(block); }
		@Override public int getOffset() { return 9; }

		@Override
		protected void visitCells(BlockPos core, Direction facing, SpaceMultiblockCore.CellVisitor visitor) {
			super.visitCells(core, facing, visitor);
			Direction rot = facing.getClockWise();
			// Facing NORTH puts these cells at (-1,3,-3) and (-1,3,3): three ahead or three
			// behind, one counter-clockwise, three up. The face bits are the fixed SOUTH and NORTH
			// bits rather than bits derived from facing.
			visitor.cell(core.relative(facing, 3).relative(rot.getOpposite()).above(3), 1 << Direction.SOUTH.ordinal());
			visitor.cell(core.relative(facing, -3).relative(rot.getOpposite()).above(3), 1 << Direction.NORTH.ordinal());
		}

		@Override
		protected void visitPassiveCells(BlockPos core, Direction facing, SpaceMultiblockCore.PassiveCellVisitor visitor) {
			// Does not call super, so these two upper cells are the only passive cells this shape
			// reports.
			Direction rot = facing.getClockWise();
			int domains = 2;
			visitor.passiveCell(core.relative(facing, 3).relative(rot.getOpposite()).above(3), 0b111_111, domains);
			visitor.passiveCell(core.relative(facing, -3).relative(rot.getOpposite()).above(3), 0b111_111, domains);
		}
	}

	/** Chungus geometry using the space placement dimensions, cell box and requirement check */
	public static final class Chungus extends CoreShapes102.MachineChungus {
		public Chungus(BlockMultiblockCore block) { super(block); }
		@Override public int[] getDimensions() { return ChungusPlacementSpace.DIMENSIONS; }
		/**
		 * Cells are walked over the first placement box, while the preview boxes still come from
		 * DIMENSIONS through getDimensions.
		 */
		@Override protected int[] cellBox() { return ChungusPlacementSpace.BOXES[0]; }
		@Override public boolean checkRequirement(@Nullable Level level, BlockPos placed, Direction dir, int o) {
			return ChungusPlacementSpace.check(level, placed, dir, o);
		}
	}
}
