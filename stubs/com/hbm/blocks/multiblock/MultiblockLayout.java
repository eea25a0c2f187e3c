// Stand-in for the base mod's com.hbm.blocks.multiblock.MultiblockLayout: only what ralvetix calls.
package com.hbm.blocks.multiblock;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public final class MultiblockLayout {
    public static final long[] NO_CELLS = new long[0];

    private final MultiblockMaskTable[] tables;
    private final long[][] footprints;
    private final long[][] required;
    private final Placement placement;
    private final CellGeometry geometry;

    public MultiblockLayout(int reqs, MultiblockMaskTable[] tables, long[][] footprints, long[][] required,
            Placement placement, CellGeometry geometry) {
        this.tables = tables;
        this.footprints = footprints;
        this.required = required;
        this.placement = placement;
        this.geometry = geometry;
    }

    public Placement placement() {
        return placement;
    }

    // the cells' masks and flags in SOUTH-local offsets, for the facing
    MultiblockMaskTable table(Direction facing) {
        return tables[facing.get2DDataValue()];
    }

    public int shapeId(int lx, int ly, int lz, Direction facing) {
        long[] cells = geometry.placements()[facing.get2DDataValue()];
        long key = BlockPos.asLong(lx, ly, lz);
        for (int i = 0; cells != null && i < cells.length; i++)
            if (cells[i] == key) return geometry.tuples()[facing.get2DDataValue()][i] + 1;
        return 0;
    }

    public Footprint footprint(Direction facing) {
        return new Footprint(footprints[facing.get2DDataValue()]);
    }

    public boolean fits(Level level, BlockPos core, Direction facing, BlockPos exclude) {
        for (long[] cells : new long[][] {footprints[facing.get2DDataValue()], required[facing.get2DDataValue()]})
            for (long offset : cells) {
                BlockPos pos = core.offset(BlockPos.getX(offset), BlockPos.getY(offset), BlockPos.getZ(offset));
                if (!pos.equals(exclude) && !level.getBlockState(pos).canBeReplaced()) return false;
            }
        return true;
    }

    public record Footprint(long[] cells) {
        public void visit(BlockPos core, Consumer<BlockPos> visitor) {
            for (long offset : cells)
                visitor.accept(core.offset(BlockPos.getX(offset), BlockPos.getY(offset), BlockPos.getZ(offset)));
        }
    }

    public record Placement(int[] dimensions, int offset, int heightOffset, int[] previewBoxes, double[] previewExtras) {}

    public record CellGeometry(String[] keys, double[][][] boxes, double[][] climbs, boolean distinct,
            long[][] placements, int[][] tuples, double[][] cores, double[][] outlines) {
        public static double @Nullable [] boxes(@Nullable VoxelShape shape) {
            if (shape == null) return null;
            List<AABB> list = shape.toAabbs();
            double[] out = new double[list.size() * 6];
            for (int i = 0; i < list.size(); i++) {
                AABB b = list.get(i);
                System.arraycopy(new double[] {b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ}, 0, out, i * 6, 6);
            }
            return out;
        }
    }
}
