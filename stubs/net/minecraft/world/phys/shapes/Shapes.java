// Stand-in for the game's net.minecraft.world.phys.shapes.Shapes: only what ralvetix calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = of(List.of());
    private static final VoxelShape BLOCK = of(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    static VoxelShape of(List<AABB> boxes) {
        return new VoxelShape(boxes) {
        };
    }

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape block() {
        return BLOCK;
    }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x1 > x2 || y1 > y2 || z1 > z2) throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        return create(x1, y1, z1, x2, y2, z2);
    }

    public static VoxelShape create(double x1, double y1, double z1, double x2, double y2, double z2) {
        return create(new AABB(x1, y1, z1, x2, y2, z2));
    }

    public static VoxelShape create(AABB box) {
        return box.getXsize() < 1.0E-7 || box.getYsize() < 1.0E-7 || box.getZsize() < 1.0E-7 ? EMPTY : of(List.of(box));
    }

    public static VoxelShape or(VoxelShape a, VoxelShape b) {
        return join(a, b, BooleanOp.OR);
    }

    public static VoxelShape or(VoxelShape a, VoxelShape... others) {
        for (VoxelShape o : others) a = or(a, o);
        return a;
    }

    public static VoxelShape join(VoxelShape a, VoxelShape b, BooleanOp op) {
        return joinUnoptimized(a, b, op);
    }

    // Splits space along every box face of both shapes, keeps the cells the op selects, merges runs along x.
    public static VoxelShape joinUnoptimized(VoxelShape a, VoxelShape b, BooleanOp op) {
        if (op.apply(false, false)) throw new IllegalArgumentException("op must not be true for (false, false)");
        double[] xs = cuts(a, b, 0), ys = cuts(a, b, 1), zs = cuts(a, b, 2);
        List<AABB> out = new ArrayList<>();
        for (int j = 0; j + 1 < ys.length; j++) {
            for (int k = 0; k + 1 < zs.length; k++) {
                int start = -1;
                // The game's shapes list boxes merged across all three axes. Here cells are merged
                // only along x, so toAabbs can list more boxes for the same space.
                for (int i = 0; i + 1 <= xs.length; i++) {
                    boolean in = i + 1 < xs.length && op.apply(inside(a, xs, ys, zs, i, j, k), inside(b, xs, ys, zs, i, j, k));
                    if (in && start < 0) start = i;
                    if (!in && start >= 0) {
                        out.add(new AABB(xs[start], ys[j], zs[k], xs[i], ys[j + 1], zs[k + 1]));
                        start = -1;
                    }
                }
            }
        }
        return out.isEmpty() ? EMPTY : of(out);
    }

    public static boolean joinIsNotEmpty(VoxelShape a, VoxelShape b, BooleanOp op) {
        return !joinUnoptimized(a, b, op).isEmpty();
    }

    private static boolean inside(VoxelShape s, double[] xs, double[] ys, double[] zs, int i, int j, int k) {
        double x = (xs[i] + xs[i + 1]) / 2, y = (ys[j] + ys[j + 1]) / 2, z = (zs[k] + zs[k + 1]) / 2;
        for (AABB box : s.boxes) if (box.contains(x, y, z)) return true;
        return false;
    }

    private static double[] cuts(VoxelShape a, VoxelShape b, int axis) {
        TreeSet<Double> set = new TreeSet<>();
        for (VoxelShape s : new VoxelShape[] {a, b}) {
            for (AABB box : s.boxes) {
                set.add(axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ);
                set.add(axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ);
            }
        }
        return set.stream().mapToDouble(Double::doubleValue).toArray();
    }
}
