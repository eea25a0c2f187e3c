/*
 * Compiles an authored legacy Shape into a MultiblockLayout: `build` combines a mask table taken
 * from the south-facing cells, per-facing footprints, per-facing clearance cells, placement data
 * and per-cell geometry. Clearance is found by running the shape's requirement with a null level
 * while a thread-local recording set is active; `checkSpace` and `replaceable` then add every
 * probed position to that set instead of reading the world. The recording lives only inside
 * `clearance`'s try/finally, so elsewhere those helpers test the real level. Geometry gives cells
 * that share a key built from their four shape variants, sound and climb part one shared entry.
 */
package com.ralvetix.blocks.multiblock;

import com.hbm.blocks.multiblock.MultiblockHandlerXR;
import com.hbm.blocks.multiblock.MultiblockLayout;
import com.hbm.blocks.multiblock.MultiblockMaskTable;

import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public final class LegacyLayouts {

    private LegacyLayouts() {
    }

    /** Authored description of a legacy machine's block arrangement and preview geometry. */
    public interface Shape {
        /**
         * Six extents; `checkSpace` rejects any other length, and `dimensionBoxes` reads indices 0
         * to 5.
         */
        int[] dimensions();

        int offset();

        int heightOffset();

        int coreFaces();

        void cells(BlockPos core, Direction facing, CellVisitor cells);

        void passiveCells(BlockPos core, Direction facing, PassiveCellVisitor cells);

        /**
         * `table` packs this, `plantSoil` and `proxyCell` into one flag per authored cell as bits
         * 1, 2 and 4.
         */
        boolean heatSource(int x, int y, int z);

        boolean plantSoil(int x, int y, int z);

        boolean proxyCell(int x, int y, int z);

        /**
         * Asked for every local cell under each horizontal facing with all four open/collision
         * pairs; for non-core cells null becomes a full block, while core results go to
         * CellGeometry.boxes as returned.
         */
        @Nullable VoxelShape shapeAt(int x, int y, int z, Direction facing, boolean open, boolean collision);

        /** Placement silhouette. */
        @Nullable VoxelShape outline(Direction facing);

        /** Preview ladder used by authored climbable legacy structures. */
        @Nullable AABB climb(Direction facing);

        int[] previewBoxes();

        double[] previewExtras();

        /** Dynamic requirement; with a null level it only records the cells it inspects. */
        boolean requirement(@Nullable Level level, BlockPos core, Direction facing, int offset);

        int passiveCoreFaces();

        /**
         * Receives the reqs given to `build` and supplies the core's passive domains.
         */
        int passiveCoreDomainsFor(int caps);

        /**
         * When true, `clearance` subtracts only the core, so footprint cells stay in the required
         * set.
         */
        boolean variableFootprint();

        /** Sound key folded into every cell's geometry key. */
        String cellSound();
    }

    public interface CellVisitor extends MultiblockHandlerXR.BoxVisitor {
        /**
         * The two default overloads funnel here: the domains form drops domains, and the facing
         * form records faces 0.
         */
        void cell(BlockPos pos, int faces);

        default void cell(BlockPos pos, int faces, int domains) {
            cell(pos, faces);
        }

        default void cell(BlockPos pos, Direction facingCore) {
            cell(pos, 0);
        }
    }

    @FunctionalInterface
    public interface PassiveCellVisitor {
        void passiveCell(BlockPos pos, int faces, int domains);
    }

    /**
     * Set only while `clearance` runs on this thread; holds packed BlockPos longs in insertion
     * order.
     */
    private static final ThreadLocal<@Nullable LongLinkedOpenHashSet> RECORDING = new ThreadLocal<>();

    // Like MultiblockHandlerXR's space check, but while a recording is active every probed cell is kept instead
    // of being tested.
    public static boolean checkSpace(@Nullable Level level, BlockPos core, int[] d, BlockPos exclude, Direction dir) {
        // A wrong-length array fails the check instead of throwing.
        if (d == null || d.length != 6) return false;
        // After rotation the loops read b[4]/b[5] as x below/above, b[1]/b[0] as y below/above and
        // b[2]/b[3] as z below/above; b = {2,0,1,1,1,1} at core (10,64,10) scans x 9..11, y
        // 64..66, z 9..11, 27 cells less the excluded one.
        int[] b = MultiblockHandlerXR.rotate(d, dir);
        int x = core.getX(), y = core.getY(), z = core.getZ();
        int ex = exclude.getX(), ey = exclude.getY(), ez = exclude.getZ();
        LongLinkedOpenHashSet recording = RECORDING.get();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int cx = x - b[4]; cx <= x + b[5]; cx++)
            for (int cy = y - b[1]; cy <= y + b[0]; cy++)
                for (int cz = z - b[2]; cz <= z + b[3]; cz++) {
                    // The excluded target is skipped in both modes, so it is neither recorded nor
                    // required to be replaceable.
                    if (cx != ex || cy != ey || cz != ez) {
                        if (recording != null) recording.add(BlockPos.asLong(cx, cy, cz));
                        else if (!level.getBlockState(p.set(cx, cy, cz)).canBeReplaced()) return false;
                    }
                }
        return true;
    }

    public static boolean checkDimensions(
            @Nullable Level level, int[] dimensions, BlockPos target, Direction facing, int offset) {
        // The core sits offset steps from the target along the facing: EAST with offset 2 at
        // target (0,64,0) gives core (2,64,0).
        BlockPos core = target.offset(
                facing.getStepX() * offset, facing.getStepY() * offset, facing.getStepZ() * offset);
        return checkSpace(level, core, dimensions, target, facing);
    }

    /** The six dimensions followed by three zero entries. */
    public static int[] dimensionBoxes(int[] dimensions) {
        return new int[]{dimensions[0], dimensions[1], dimensions[2], dimensions[3], dimensions[4], dimensions[5],
                0, 0, 0};
    }

    /** Placement outline joined from recorded bounding boxes, rotated to the facing. */
    public static @Nullable VoxelShape boundingOutline(List<AABB> bounding, Direction facing) {
        // No recorded boxes means no outline at all, not an empty shape.
        if (bounding.isEmpty()) return null;
        // Each box is rotated from the facing's clockwise neighbour, shifted +0.5 on x and z and
        // OR-joined unoptimized; a single optimize runs at the end.
        Direction source = facing.getClockWise();
        var shape = net.minecraft.world.phys.shapes.Shapes.empty();
        for (AABB box : bounding) {
            var half = net.minecraft.world.phys.shapes.Shapes.create(
                    com.hbm.util.Facing.rotateAabb(box, source).move(0.5, 0, 0.5));
            shape = net.minecraft.world.phys.shapes.Shapes.joinUnoptimized(
                    shape, half, net.minecraft.world.phys.shapes.BooleanOp.OR);
        }
        return shape.optimize();
    }

    /** Part of the outline inside one local cell, moved so that the cell is at the origin. */
    public static @Nullable VoxelShape boundingShape(@Nullable VoxelShape outline, int x, int y, int z, Direction facing) {
        // A null outline stays null, so cells without an outline get no shape.
        if (outline == null) return null;
        // The shift puts the world position of local cell (x,y,z) under this facing at the origin,
        // and the AND with a unit block keeps only that cell's part.
        return net.minecraft.world.phys.shapes.Shapes.joinUnoptimized(
                        outline.move(
                                -MultiblockMaskTable.worldX(x, y, z, facing), -y, -MultiblockMaskTable.worldZ(x, y, z, facing)),
                        net.minecraft.world.phys.shapes.Shapes.block(),
                        net.minecraft.world.phys.shapes.BooleanOp.AND)
                .optimize();
    }

    // While recording, every inspected cell is kept and counts as replaceable.
    public static boolean replaceable(@Nullable Level level, BlockPos pos) {
        LongLinkedOpenHashSet recording = RECORDING.get();
        if (recording != null) {
            recording.add(pos.asLong());
            return true;
        }
        // Outside a recording the level must be non-null.
        return level.getBlockState(pos).canBeReplaced();
    }

    /** Registry id of the sound type's step sound. */
    public static String soundKey(SoundType sound) {
        return sound.getStepSound().getLocation().toString();
    }

    public static MultiblockLayout build(Shape shape, int reqs) {
        // One table, built for south, is shared by all four facings in the layout.
        MultiblockMaskTable table = table(shape, reqs);
        long[][] footprints = new long[4][];
        long[][] required = new long[4][];
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            int i = dir.get2DDataValue();
            footprints[i] = footprint(shape, dir);
            // A variable footprint passes NO_CELLS, so clearance keeps footprint cells as required
            // cells.
            required[i] = clearance(shape, dir, shape.variableFootprint() ? MultiblockLayout.NO_CELLS : footprints[i]);
        }
        double[] extras = shape.previewExtras();
        // Arrays are cloned so the layout never shares the arrays the shape returned.
        MultiblockLayout.Placement placement = new MultiblockLayout.Placement(
                shape.dimensions().clone(),
                shape.offset(),
                shape.heightOffset(),
                shape.previewBoxes().clone(),
                extras.clone());
        return new MultiblockLayout(
                reqs,
                new MultiblockMaskTable[]{table, table, table, table},
                footprints,
                required,
                placement,
                geometry(shape, table));
    }

    static MultiblockMaskTable table(Shape shape, int reqs) {
        MultiblockMaskTable.Builder builder = MultiblockMaskTable.builder();
        List<long[]> authored = new ArrayList<>();
        // Authored cells are read at the origin facing south; the two-argument form gives domains
        // 15.
        shape.cells(BlockPos.ZERO, Direction.SOUTH, new CellVisitor() {
            @Override
            public void cell(BlockPos pos, int faces) {
                cell(pos, faces, 15);
            }

            @Override
            public void cell(BlockPos pos, int faces, int domains) {
                builder.cell(pos.getX(), pos.getY(), pos.getZ(), faces, domains);
                authored.add(new long[]{pos.getX(), pos.getY(), pos.getZ()});
            }
        });
        // The core is always added after the authored cells, with coreFaces and domains 15.
        builder.cell(0, 0, 0, shape.coreFaces(), 15);
        authored.add(new long[]{0L, 0L, 0L});
        shape.passiveCells(BlockPos.ZERO, Direction.SOUTH,
                (pos, faces, domains) -> builder.passive(pos.getX(), pos.getY(), pos.getZ(), faces, domains));
        // Passive cells go to the passive layer and get no trait flags.
        builder.passive(0, 0, 0, shape.passiveCoreFaces(), shape.passiveCoreDomainsFor(reqs));

        LongLinkedOpenHashSet traits = new LongLinkedOpenHashSet();
        for (long[] cell : authored) {
            int x = (int) cell[0];
            int y = (int) cell[1];
            int z = (int) cell[2];
            // The linked set drops positions seen twice, so each cell is flagged once; a heat
            // source that is also a proxy gets 1 | 4 = 5.
            if (!traits.add(BlockPos.asLong(x, y, z))) continue;
            int bits = (shape.heatSource(x, y, z) ? 1 : 0)
                    | (shape.plantSoil(x, y, z) ? 2 : 0)
                    | (shape.proxyCell(x, y, z) ? 4 : 0);
            builder.flag(x, y, z, bits);
        }
        return builder.build();
    }

    static long[] footprint(Shape shape, Direction dir) {
        LongLinkedOpenHashSet out = new LongLinkedOpenHashSet();
        // The two-argument lambda also receives calls made through the domains and facing
        // overloads; the core is left out, duplicates are dropped and order is kept.
        shape.cells(BlockPos.ZERO, dir, (pos, faces) -> {
            if (!pos.equals(BlockPos.ZERO)) out.add(pos.asLong());
        });
        return out.toLongArray();
    }

    // Records every cell the requirement inspects, minus the core and the footprint.
    static long[] clearance(Shape shape, Direction dir, long[] footprint) {
        // The negated offset places the target so the core lands at the origin: SOUTH (stepZ +1)
        // with offset 2 gives offset -2 and target (0,0,2), and (0,0,2) + (0,0,-2) = origin.
        int offset = -shape.offset();
        // Placed position that puts the core at the origin.
        BlockPos target = new BlockPos(-dir.getStepX() * offset, 0, -dir.getStepZ() * offset);
        LongLinkedOpenHashSet cells = new LongLinkedOpenHashSet();
        RECORDING.set(cells);
        try {
            shape.requirement(null, target, dir, offset);
        } finally {
            RECORDING.remove();
        }
        cells.remove(BlockPos.ZERO.asLong());
        for (long l : footprint) cells.remove(l);
        // An empty result returns the shared NO_CELLS array instead of a new empty one.
        return cells.isEmpty() ? MultiblockLayout.NO_CELLS : cells.toLongArray();
    }

    static MultiblockLayout.CellGeometry geometry(Shape shape, MultiblockMaskTable table) {
        LinkedHashMap<String, Integer> keys = new LinkedHashMap<>();
        List<double[][]> tupleBoxes = new ArrayList<>();
        List<double[]> climbs = new ArrayList<>();
        long[][] placements = new long[4][];
        int[][] tuples = new int[4][];
        boolean distinct = false;
        String sound = shape.cellSound();
        // Iterates all directions and skips the vertical ones, so exactly the four horizontal
        // facings are filled.
        for (Direction orientation : Direction.values()) {
            if (orientation.getAxis() == Direction.Axis.Y) continue;
            int facing = orientation.get2DDataValue();
            AABB climb = shape.climb(orientation);
            List<Long> cellsAtPlacement = new ArrayList<>();
            List<Integer> cellTuples = new ArrayList<>();
            // One-element array because the lambda cannot assign a captured local.
            boolean[] cellsShaped = new boolean[]{false};
            table.forEachLocalCell((x, y, z) -> {
                VoxelShape[] variants = new VoxelShape[4];
                boolean shaped = false;
                for (int opening = 0; opening <= 1; opening++) {
                    for (int collision = 0; collision <= 1; collision++) {
                        VoxelShape shape0 = shape.shapeAt(x, y, z, orientation, opening != 0, collision != 0);
                        if (shape0 != null) shaped = true;
                        // Index opening<<1|collision: 0 closed without collision, 1 closed with
                        // collision, 2 open without collision, 3 open with collision.
                        variants[opening << 1 | collision] = shape0;
                    }
                }
                // Part of the climb box within reach of this cell, relative to the cell.
                AABB cellClimb = climb == null ? null
                        : carriedClimb(climb, MultiblockMaskTable.worldX(x, y, z, orientation), y,
                        MultiblockMaskTable.worldZ(x, y, z, orientation));
                // A cell with neither a shape nor a climb part gets no entry for this facing.
                if (!shaped && cellClimb == null) return;
                // Climb-only cells do not set distinct; only a real shape under some facing does.
                cellsShaped[0] |= shaped;
                for (int i = 0; i < variants.length; i++) {
                    if (variants[i] == null) variants[i] = net.minecraft.world.phys.shapes.Shapes.block();
                }
                String key = canonical(variants, sound, cellClimb);
                Integer tuple = keys.get(key);
                // New keys are numbered in first-seen order, so tupleBoxes and climbs stay aligned
                // with the key indices.
                if (tuple == null) {
                    tuple = keys.size();
                    keys.put(key, tuple);
                    double[][] boxes = new double[4][];
                    for (int i = 0; i < boxes.length; i++) {
                        boxes[i] = MultiblockLayout.CellGeometry.boxes(variants[i]);
                    }
                    tupleBoxes.add(boxes);
                    climbs.add(cellClimb == null ? null : box(cellClimb));
                }
                cellsAtPlacement.add(BlockPos.asLong(x, y, z));
                cellTuples.add(tuple);
            });

            distinct |= cellsShaped[0];
            // placements and tuples are parallel per facing: the cell at index n uses tuple
            // tuples[facing][n].
            placements[facing] = cellsAtPlacement.stream().mapToLong(Long::longValue).toArray();
            tuples[facing] = cellTuples.stream().mapToInt(Integer::intValue).toArray();
        }

        // Core variants indexed by facing, opening and collision.
        double[][] cores = new double[16][];
        double[][] outlines = new double[4][];
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            int i = dir.get2DDataValue();
            for (int opening = 0; opening <= 1; opening++) {
                for (int collision = 0; collision <= 1; collision++) {
                    // Index facing<<2|opening<<1|collision; EAST (2D value 3), open, with
                    // collision gives 12+2+1 = 15.
                    cores[i << 2 | opening << 1 | collision] = MultiblockLayout.CellGeometry.boxes(
                            shape.shapeAt(0, 0, 0, dir, opening != 0, collision != 0));
                }
            }
            outlines[i] = MultiblockLayout.CellGeometry.boxes(shape.outline(dir));
        }
        return new MultiblockLayout.CellGeometry(
                keys.keySet().toArray(String[]::new),
                tupleBoxes.toArray(double[][][]::new),
                climbs.toArray(double[][]::new),
                distinct,
                placements,
                tuples,
                cores,
                outlines);
    }

    private static @Nullable AABB carriedClimb(AABB climb, int worldX, int worldY, int worldZ) {
        // The owner box is the cell's block widened by 0.25 on x and z but not on y; a climb
        // spanning x 0.9..1.1 over worldX 1 hits owner x 0.75..2.25 and comes back as -0.1..0.1.
        AABB owner = new AABB(worldX - 0.25, worldY, worldZ - 0.25,
                worldX + 1 + 0.25, worldY + 1, worldZ + 1 + 0.25);
        if (!climb.intersects(owner)) return null;
        return climb.intersect(owner).move(-worldX, -worldY, -worldZ);
    }

    private static double[] box(AABB box) {
        return new double[]{box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ};
    }

    /**
     * Variants are separated by '/', then the sound sits between '|' marks, then the climb box;
     * keys depend on the box order toAabbs returns.
     */
    private static String canonical(VoxelShape[] variants, String sound, @Nullable AABB climb) {
        StringBuilder key = new StringBuilder();
        for (VoxelShape variant : variants) {
            for (AABB box : variant.toAabbs()) {
                box(key, box);
            }
            key.append('/');
        }
        key.append('|').append(sound).append('|');
        if (climb != null) box(key, climb);
        return key.toString();
    }

    private static void box(StringBuilder key, AABB box) {
        key.append(coordinate(box.minX)).append(',').append(coordinate(box.minY)).append(',')
                .append(coordinate(box.minZ)).append(',').append(coordinate(box.maxX)).append(',')
                .append(coordinate(box.maxY)).append(',').append(coordinate(box.maxZ)).append(';');
    }

    private static String coordinate(double value) {
        // Six decimals in Locale.ROOT keep '.' as the separator, so keys are the same in every
        // default locale and values that round alike share a key.
        return String.format(java.util.Locale.ROOT, "%.6f", value);
    }
}
