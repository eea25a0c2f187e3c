// Stand-in for the base mod's com.hbm.compat.computercraft.SnapshotPeripheral: only what ralvetix calls.
package com.hbm.compat.computercraft;

import java.util.function.Function;

import net.minecraft.world.level.block.entity.BlockEntity;

// A peripheral answering from a snapshot of its machine's state, taken by capture().
public abstract class SnapshotPeripheral<T extends BlockEntity> {
    private final T machine;
    private final String type;
    private final long[] values;
    private final Object[] refs;

    protected SnapshotPeripheral(T machine, String type, int values, int refs) {
        this.machine = machine;
        this.type = type;
        this.values = new long[values];
        this.refs = new Object[refs];
    }

    public String getType() {
        return type;
    }

    protected final T machine() {
        return machine;
    }

    protected abstract void capture(T machine);

    protected final void put(int slot, long value) {
        values[slot] = value;
    }

    protected final void put(int slot, boolean value) {
        values[slot] = value ? 1 : 0;
    }

    protected final void putRef(int slot, Object value) {
        refs[slot] = value;
    }

    // Captures the machine now and answers from that snapshot.
    protected final Object[] read(Function<Snapshot, Object[]> reader) {
        synchronized (this) {
            capture(machine);
            return reader.apply(new Snapshot(values.clone(), refs.clone()));
        }
    }

    public record Snapshot(long[] values, Object[] refs) {
        public long longAt(int slot) {
            return values[slot];
        }

        public int intAt(int slot) {
            return (int) values[slot];
        }

        public boolean booleanAt(int slot) {
            return values[slot] != 0;
        }

        public Object refAt(int slot) {
            return refs[slot];
        }
    }
}
