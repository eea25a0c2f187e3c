// Stand-in for the base mod's com.hbm.capability.FluidContainerRows: only what ralvetix calls.
package com.hbm.capability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;

// Full/empty container pairs: the full item holds amount of content and drains into the empty one.
public final class FluidContainerRows {
    private static final List<Row> ROWS = new ArrayList<>();

    private FluidContainerRows() {}

    public static void addon(Row row) {
        ROWS.add(row);
    }

    public static List<Row> rows() {
        return Collections.unmodifiableList(ROWS);
    }

    // potion: the potion a full bottle must carry, or null for any
    public record Row(Supplier<? extends ItemLike> full, Holder<?> potion, Supplier<? extends ItemLike> drained,
            Supplier<Fluid> content, IntSupplier amount) {}
}
