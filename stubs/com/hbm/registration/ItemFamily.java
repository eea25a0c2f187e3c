// Stand-in for the base mod's com.hbm.registration.ItemFamily: only what ralvetix calls.
package com.hbm.registration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemFamily<E, I extends Item> {
    private final Map<E, Reg.Handle<I>> members = new LinkedHashMap<>();
    // families that joined this one and are looked up after its own members
    private final List<ItemFamily<?, ?>> joined = new ArrayList<>();

    void add(E type, Reg.Handle<I> handle) {
        members.put(type, handle);
    }

    public Reg.Handle<I> handle(E type) {
        Reg.Handle<I> handle = members.get(type);
        if (handle == null) throw new IllegalArgumentException("no member " + type);
        return handle;
    }

    public I get(E type) {
        return handle(type).get();
    }

    public ItemStack stack(E type) {
        return new ItemStack(get(type));
    }

    // The member type the stack's item stands for, searching joined families too; null if none.
    public Object typeOf(ItemStack stack) {
        for (Map.Entry<E, Reg.Handle<I>> entry : members.entrySet())
            if (entry.getValue().value != null && stack.is(entry.getValue().value)) return entry.getKey();
        for (ItemFamily<?, ?> family : joined) {
            Object type = family.typeOf(stack);
            if (type != null) return type;
        }
        return null;
    }

    public ItemFamily<E, I> joins(ItemFamily<?, ?> host) {
        host.joined.add(this);
        return this;
    }
}
