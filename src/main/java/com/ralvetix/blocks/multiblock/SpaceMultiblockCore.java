/*
 * Block-side counterpart of LegacyShapeBase: the same shape hooks, with the same defaults, are
 * declared on the core block itself. shape() wraps these hooks in a Shape view, and
 * LegacyLayouts.build turns that view into the runtime layout. Placement and teardown walk one of
 * two things: the full cell geometry with its face masks when the block reports a variable
 * footprint, or else the inherited fixed footprint with a zero mask. The FootprintVisitor
 * overloads adapt the parent's position-only visitors to the CellVisitor path, so these walks
 * funnel through the same methods.
 */
package com.ralvetix.blocks.multiblock;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.blocks.multiblock.MultiblockHandlerXR;
import com.hbm.blocks.multiblock.MultiblockLayout;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Multiblock core whose runtime layout is built through {@link LegacyLayouts} from the shape
 * described by the overridable methods below.
 */
public abstract class SpaceMultiblockCore extends BlockMultiblockCore {
	/**
	 * Boxes passed to LegacyLayouts.boundingOutline for each facing; cellShape slices each cell's
	 * shape from that outline.
	 */
	protected final List<AABB> bounding = new ArrayList<>();

	protected SpaceMultiblockCore(BlockBehaviour.Properties properties) {
		super(properties);
	}

	public abstract int[] getDimensions();
	public abstract int getOffset();

	public int getHeightOffset() { return 0; }
	public int coreMask() { return 0; }

	protected void visitCells(BlockPos core, Direction facing, CellVisitor visitor) {
		// Walks the dimensions directly, so unlike LegacyShapeBase there is no separate cell box
		// to override.
		MultiblockHandlerXR.visitBox(core, getDimensions(), facing, visitor);
	}

	protected void visitPassiveCells(BlockPos core, Direction facing, PassiveCellVisitor visitor) { }

	protected final void passiveEverywhere(BlockPos core, Direction facing, PassiveCellVisitor visitor, int domains) {
		// Every visited cell becomes passive on all six faces with the caller's domains; the
		// walk's own mask is discarded.
		visitCells(core, facing, (pos, mask) -> visitor.passiveCell(pos, 0b111_111, domains));
	}

	public boolean heatSourceAt(int lx, int ly, int lz) { return false; }
	public boolean plantSoilAt(int lx, int ly, int lz) { return false; }
	protected boolean proxyCellAt(int lx, int ly, int lz) { return false; }

	@Nullable
	public VoxelShape cellShape(int lx, int ly, int lz, Direction facing, boolean open, boolean forCollision) {
		return LegacyLayouts.boundingShape(boundingOutline(facing), lx, ly, lz, facing);
	}

	@Nullable
	public VoxelShape boundingOutline(Direction facing) { return LegacyLayouts.boundingOutline(bounding, facing); }

	@Nullable
	public AABB climbBox(Direction facing) { return null; }
	protected int[] placementDimensionBoxes() { return LegacyLayouts.dimensionBoxes(getDimensions()); }
	protected double[] placementExtraBoxes() { return new double[0]; }

	public boolean checkRequirement(@Nullable Level level, BlockPos placed, Direction dir, int o) {
		return LegacyLayouts.checkDimensions(level, getDimensions(), placed, dir, o);
	}

	/**
	 * A variable-footprint block walks visitCells so each cell keeps its face mask; a fixed one
	 * walks the inherited footprint for this facing, reporting mask 0 for every cell.
	 */
	protected void visitPlacedCells(LevelAccessor level, BlockPos core, Direction facing, CellVisitor visitor) {
		if (hasVariableFootprint()) {
			visitCells(core, facing, visitor);
		} else {
			footprint(facing).visit(core, pos -> visitor.cell(pos, 0));
		}
	}

	/**
	 * Makes the same choice as visitPlacedCells but is its own hook, so teardown can be overridden
	 * apart from placement.
	 */
	protected void visitTeardownCells(BlockPos core, Direction facing, CellVisitor visitor) {
		if (hasVariableFootprint()) {
			visitCells(core, facing, visitor);
		} else {
			footprint(facing).visit(core, pos -> visitor.cell(pos, 0));
		}
	}

	/**
	 * Level-aware teardown overload that defers to the level-free hook, so overriding either one
	 * changes teardown.
	 */
	protected void visitTeardownCells(LevelAccessor level, BlockPos core, Direction facing, CellVisitor visitor) {
		visitTeardownCells(core, facing, visitor);
	}

	@Override
	protected MultiblockLayout runtimeLayout(int declaredCaps) {
		// Builds the layout from a new shape() view on each call; declaredCaps is passed through
		// to LegacyLayouts.build.
		return LegacyLayouts.build(shape(), declaredCaps);
	}

	protected void visitPlacedCells(LevelAccessor level, BlockPos core, Direction facing,
			BlockMultiblockCore.FootprintVisitor visitor) {
		// Adapts the parent's position-only visitor: the cast selects the CellVisitor overload,
		// and the mask is dropped after the walk above has chosen the cells.
		visitPlacedCells(level, core, facing, (CellVisitor) (pos, mask) -> visitor.cell(pos));
	}

	protected void visitTeardownCells(BlockPos core, Direction facing, BlockMultiblockCore.FootprintVisitor visitor) {
		visitTeardownCells(core, facing, (CellVisitor) (pos, mask) -> visitor.cell(pos));
	}

	protected void visitTeardownCells(LevelAccessor level, BlockPos core, Direction facing,
			BlockMultiblockCore.FootprintVisitor visitor) {
		visitTeardownCells(level, core, facing, (CellVisitor) (pos, mask) -> visitor.cell(pos));
	}

	/**
	 * Returns a new view that holds no state of its own; every method reads through to this
	 * block's hooks at call time, so subclass overrides are what LegacyLayouts sees.
	 */
	public LegacyLayouts.Shape shape() {
		return new LegacyLayouts.Shape() {
			@Override public int[] dimensions() { return SpaceMultiblockCore.this.getDimensions(); }
			@Override public int offset() { return SpaceMultiblockCore.this.getOffset(); }
			@Override public int heightOffset() { return SpaceMultiblockCore.this.getHeightOffset(); }
			@Override public int coreFaces() { return SpaceMultiblockCore.this.coreMask(); }
			@Override public void cells(BlockPos core, Direction facing, LegacyLayouts.CellVisitor visitor) {
				// Wraps the LegacyLayouts visitor only when it is not already this class's
				// CellVisitor type; see CellVisitor.of.
				SpaceMultiblockCore.this.visitCells(core, facing, CellVisitor.of(visitor));
			}
			@Override public void passiveCells(BlockPos core, Direction facing, LegacyLayouts.PassiveCellVisitor visitor) {
				SpaceMultiblockCore.this.visitPassiveCells(core, facing, visitor::passiveCell);
			}
			@Override public boolean heatSource(int lx, int ly, int lz) { return SpaceMultiblockCore.this.heatSourceAt(lx, ly, lz); }
			@Override public boolean plantSoil(int lx, int ly, int lz) { return SpaceMultiblockCore.this.plantSoilAt(lx, ly, lz); }
			@Override public boolean proxyCell(int lx, int ly, int lz) { return SpaceMultiblockCore.this.proxyCellAt(lx, ly, lz); }
			@Override @Nullable public VoxelShape shapeAt(int lx, int ly, int lz, Direction facing, boolean open, boolean forCollision) {
				return SpaceMultiblockCore.this.cellShape(lx, ly, lz, facing, open, forCollision);
			}
			@Override @Nullable public VoxelShape outline(Direction facing) { return SpaceMultiblockCore.this.boundingOutline(facing); }
			@Override @Nullable public AABB climb(Direction facing) { return SpaceMultiblockCore.this.climbBox(facing); }
			@Override public int[] previewBoxes() { return SpaceMultiblockCore.this.placementDimensionBoxes(); }
			@Override public double[] previewExtras() { return SpaceMultiblockCore.this.placementExtraBoxes(); }
			@Override public boolean requirement(@Nullable Level level, BlockPos placed, Direction dir, int o) {
				return SpaceMultiblockCore.this.checkRequirement(level, placed, dir, o);
			}
			@Override public int passiveCoreFaces() { return SpaceMultiblockCore.this.passiveCoreMask(); }
			@Override public int passiveCoreDomainsFor(int declaredCaps) { return SpaceMultiblockCore.this.passiveCoreDomains(declaredCaps); }
			@Override public boolean variableFootprint() { return SpaceMultiblockCore.this.hasVariableFootprint(); }
			@Override public String cellSound() { return LegacyLayouts.soundKey(SpaceMultiblockCore.this.cellSoundType()); }
		};
	}

	public interface CellVisitor extends LegacyLayouts.CellVisitor {
		/**
		 * Reuses the visitor when it already has this type; otherwise wraps it and forwards both
		 * cell overloads, so calls that carry roles reach the original visitor with their roles
		 * intact.
		 */
		static CellVisitor of(LegacyLayouts.CellVisitor visitor) {
			if (visitor instanceof CellVisitor own) return own;
			return new CellVisitor() {
				@Override public void cell(BlockPos pos, int mask) { visitor.cell(pos, mask); }
				@Override public void cell(BlockPos pos, int mask, int roles) { visitor.cell(pos, mask, roles); }
			};
		}
	}

	@FunctionalInterface
	public interface PassiveCellVisitor extends LegacyLayouts.PassiveCellVisitor { }
}
