/*
 * Describes a multiblock's geometry as a LegacyLayouts.Shape held apart from its block, so shape
 * classes can subclass it and override only the hooks they need. Each Shape interface method
 * forwards to a hook that has a default here: no offset, no core faces, no heat, soil or proxy
 * cells, no climb box and no extra preview boxes. The passive-core, footprint and sound queries
 * are the exception and read the wrapped block instead. Cell walking goes through cellBox(), so a
 * subclass can visit a different box than the dimensions used for preview and placement checks.
 */
package com.ralvetix.blocks.multiblock;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.blocks.multiblock.MultiblockHandlerXR;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public abstract class LegacyShapeBase implements LegacyLayouts.Shape {
	protected final BlockMultiblockCore block;
	/**
	 * Boxes handed to LegacyLayouts.boundingOutline; cellShape cuts each cell's shape from that
	 * outline, so both follow whatever a subclass puts here.
	 */
	protected final List<AABB> bounding = new ArrayList<>();

	protected LegacyShapeBase(BlockMultiblockCore block) {
		this.block = block;
	}

	public abstract int[] getDimensions();

	public abstract int getOffset();

	public int getHeightOffset() {
		return 0;
	}

	public int coreMask() {
		return 0;
	}

	/**
	 * Walks every cell of the box from cellBox, rotated to facing; subclasses add extra cells by
	 * calling super and then calling the visitor themselves.
	 */
	protected void visitCells(BlockPos core, Direction facing, SpaceMultiblockCore.CellVisitor visitor) {
		MultiblockHandlerXR.visitBox(core, cellBox(), facing, visitor);
	}

	/**
	 * Defaults to the dimensions so the cell walk and the placement check agree; a subclass may
	 * walk a different box while keeping its dimensions for preview.
	 */
	protected int[] cellBox() {
		return getDimensions();
	}

	protected void visitPassiveCells(BlockPos core, Direction facing, SpaceMultiblockCore.PassiveCellVisitor visitor) {
	}

	protected final void passiveEverywhere(BlockPos core, Direction facing,
			SpaceMultiblockCore.PassiveCellVisitor visitor, int domains) {
		// Marks every cell from visitCells as passive on all six faces, one bit per Direction
		// ordinal, with the given domains, discarding the mask the cell walk supplied.
		visitCells(core, facing, (pos, mask) -> visitor.passiveCell(pos, 0b111_111, domains));
	}

	public boolean heatSourceAt(int lx, int ly, int lz) {
		return false;
	}

	public boolean plantSoilAt(int lx, int ly, int lz) {
		return false;
	}

	protected boolean proxyCellAt(int lx, int ly, int lz) {
		return false;
	}

	@Nullable
	public VoxelShape cellShape(int lx, int ly, int lz, Direction facing, boolean open, boolean forCollision) {
		return LegacyLayouts.boundingShape(boundingOutline(facing), lx, ly, lz, facing);
	}

	@Nullable
	public VoxelShape boundingOutline(Direction facing) {
		return LegacyLayouts.boundingOutline(bounding, facing);
	}

	@Nullable
	public AABB climbBox(Direction facing) {
		return null;
	}

	protected int[] placementDimensionBoxes() {
		return LegacyLayouts.dimensionBoxes(getDimensions());
	}

	protected double[] placementExtraBoxes() {
		return new double[0];
	}

	/**
	 * Checks placement over getDimensions, not cellBox; o is passed through unchanged.
	 */
	public boolean checkRequirement(@Nullable Level level, BlockPos placed, Direction dir, int o) {
		return LegacyLayouts.checkDimensions(level, getDimensions(), placed, dir, o);
	}

	@Override
	public int[] dimensions() {
		return getDimensions();
	}

	@Override
	public int offset() {
		return getOffset();
	}

	@Override
	public int heightOffset() {
		return getHeightOffset();
	}

	@Override
	public int coreFaces() {
		return coreMask();
	}

	@Override
	public void cells(BlockPos core, Direction facing, LegacyLayouts.CellVisitor visitor) {
		visitCells(core, facing, SpaceMultiblockCore.CellVisitor.of(visitor));
	}

	@Override
	public void passiveCells(BlockPos core, Direction facing, LegacyLayouts.PassiveCellVisitor visitor) {
		visitPassiveCells(core, facing, visitor::passiveCell);
	}

	@Override
	public boolean heatSource(int lx, int ly, int lz) {
		return heatSourceAt(lx, ly, lz);
	}

	@Override
	public boolean plantSoil(int lx, int ly, int lz) {
		return plantSoilAt(lx, ly, lz);
	}

	@Override
	public boolean proxyCell(int lx, int ly, int lz) {
		return proxyCellAt(lx, ly, lz);
	}

	@Override
	@Nullable
	public VoxelShape shapeAt(int lx, int ly, int lz, Direction facing, boolean open, boolean forCollision) {
		return cellShape(lx, ly, lz, facing, open, forCollision);
	}

	@Override
	@Nullable
	public VoxelShape outline(Direction facing) {
		return boundingOutline(facing);
	}

	@Override
	@Nullable
	public AABB climb(Direction facing) {
		return climbBox(facing);
	}

	@Override
	public int[] previewBoxes() {
		return placementDimensionBoxes();
	}

	@Override
	public double[] previewExtras() {
		return placementExtraBoxes();
	}

	@Override
	public boolean requirement(@Nullable Level level, BlockPos placed, Direction dir, int o) {
		return checkRequirement(level, placed, dir, o);
	}

	/**
	 * Passive-core and footprint queries come from the block rather than from overridable hooks,
	 * so a shape subclass cannot change them.
	 */
	@Override
	public int passiveCoreFaces() {
		return block.passiveCoreMask();
	}

	@Override
	public int passiveCoreDomainsFor(int declaredCaps) {
		return block.passiveCoreDomains(declaredCaps);
	}

	@Override
	public boolean variableFootprint() {
		return block.hasVariableFootprint();
	}

	@Override
	public String cellSound() {
		return LegacyLayouts.soundKey(block.cellSoundType());
	}
}
