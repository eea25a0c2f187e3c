// Stand-in for the base mod's com.hbm.blocks.multiblock.MultiblockMaskTable: only what ralvetix calls.
package com.hbm.blocks.multiblock;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public final class MultiblockMaskTable {
    private final Long2ObjectLinkedOpenHashMap<int[]> cells;

    private MultiblockMaskTable(Long2ObjectLinkedOpenHashMap<int[]> cells) {
        this.cells = cells;
    }

    public static Builder builder() {
        return new Builder();
    }

    // Rotates a SOUTH-local offset to the world X offset for the facing.
    public static int worldX(int lx, int ly, int lz, Direction facing) {
        return switch (facing) {
            case WEST -> -lz;
            case NORTH -> -lx;
            case EAST -> lz;
            default -> lx;
        };
    }

    public static int worldZ(int lx, int ly, int lz, Direction facing) {
        return switch (facing) {
            case WEST -> lx;
            case NORTH -> -lz;
            case EAST -> -lx;
            default -> lz;
        };
    }

    public void forEachLocalCell(CellConsumer consumer) {
        for (long key : cells.keySet())
            consumer.accept(BlockPos.getX(key), BlockPos.getY(key), BlockPos.getZ(key));
    }

    // The trait flags of a local cell: 1 heat source, 2 plant soil, 4 proxy.
    int flags(int x, int y, int z) {
        int[] e = cells.get(BlockPos.asLong(x, y, z));
        return e == null ? 0 : e[4];
    }

    // The local cells that are passive ports of a domain (1 power, 2 fluid, 4 items), with their open faces.
    void forEachPort(int domain, PortConsumer consumer) {
        for (var e : cells.long2ObjectEntrySet())
            if ((e.getValue()[3] & domain) != 0)
                consumer.accept(BlockPos.getX(e.getLongKey()), BlockPos.getY(e.getLongKey()), BlockPos.getZ(e.getLongKey()), e.getValue()[2]);
    }

    @FunctionalInterface
    public interface CellConsumer {
        void accept(int x, int y, int z);
    }

    @FunctionalInterface
    interface PortConsumer {
        void accept(int x, int y, int z, int faces);
    }

    public static final class Builder {
        private final Long2ObjectLinkedOpenHashMap<int[]> cells = new Long2ObjectLinkedOpenHashMap<>();

        private int[] entry(int x, int y, int z) {
            return cells.computeIfAbsent(BlockPos.asLong(x, y, z), k -> new int[5]);
        }

        public Builder cell(int x, int y, int z, int faces, int domains) {
            int[] e = entry(x, y, z);
            e[0] = faces;
            e[1] = domains;
            return this;
        }

        public Builder passive(int x, int y, int z, int faces, int domains) {
            int[] e = entry(x, y, z);
            e[2] |= faces;
            e[3] |= domains;
            return this;
        }

        public Builder flag(int x, int y, int z, int bits) {
            entry(x, y, z)[4] |= bits;
            return this;
        }

        public MultiblockMaskTable build() {
            return new MultiblockMaskTable(new Long2ObjectLinkedOpenHashMap<>(cells));
        }
    }
}
