// Stand-in for the base mod's ordered type lists that addons extend (plushie, bobblehead, wavelength types).
package com.hbm.handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TypeOrder<T> {
    private final List<T> order = new ArrayList<>();

    @SafeVarargs
    public TypeOrder(T... initial) {
        Collections.addAll(order, initial);
    }

    public <V extends T> V addAfter(T anchor, V type) {
        order.remove(type);
        order.add(order.indexOf(anchor) + 1, type);
        return type;
    }

    public void moveAfter(T type, T anchor) {
        addAfter(anchor, type);
    }

    public List<T> values() {
        return Collections.unmodifiableList(order);
    }

    // The type saved under its name, else the fallback.
    public T named(String name, T fallback) {
        for (T type : order) if (type.toString().equals(name)) return type;
        return fallback;
    }
}
