// Stand-in for the base mod's com.hbm.inventory.container.SyncedData: only what ralvetix calls.
package com.hbm.inventory.container;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.inventory.ContainerData;

import org.jspecify.annotations.Nullable;

public final class SyncedData implements ContainerData {
    private final List<Field> fields;
    private final @Nullable Object owner;
    private final int[] values;

    private SyncedData(Class<?> type, @Nullable Object owner) {
        this.fields = new ArrayList<>();
        for (Class<?> c = type; c != null; c = c.getSuperclass())
            for (Field field : c.getDeclaredFields())
                if (field.isAnnotationPresent(ContainerSync.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
        this.owner = owner;
        this.values = new int[fields.size() * 2];
    }

    public static SyncedData of(Object blockEntity) {
        return new SyncedData(blockEntity.getClass(), blockEntity);
    }

    public static SyncedData client(Class<?> type) {
        return new SyncedData(type, null);
    }

    private int index(String name) {
        for (int i = 0; i < fields.size(); i++)
            if (fields.get(i).getName().equals(name)) return i;
        throw new IllegalArgumentException("No synced field " + name);
    }

    public long get(String name) {
        int i = index(name);
        return (long) get(i * 2) << 32 | get(i * 2 + 1) & 0xFFFFFFFFL;
    }

    public int getInt(String name) {
        return (int) get(name);
    }

    private long read(int field) {
        try {
            Object value = fields.get(field).get(owner);
            if (value instanceof Boolean b) return b ? 1 : 0;
            return ((Number) value).longValue();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int get(int index) {
        if (owner == null) return values[index];
        long value = read(index / 2);
        return index % 2 == 0 ? (int) (value >>> 32) : (int) value;
    }

    @Override
    public void set(int index, int value) {
        values[index] = value;
    }

    @Override
    public int getCount() {
        return values.length;
    }
}
