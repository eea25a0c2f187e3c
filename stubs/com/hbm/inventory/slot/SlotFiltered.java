// Stand-in for the base mod's com.hbm.inventory.slot.SlotFiltered: only what ralvetix calls.
package com.hbm.inventory.slot;

import java.util.function.Predicate;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotFiltered extends Slot {
    public static final Predicate<ItemStack> NONE = stack -> false;

    private final Predicate<ItemStack> filter;

    public SlotFiltered(Container container, int index, int x, int y, Predicate<ItemStack> filter) {
        super(container, index, x, y);
        this.filter = filter;
    }

    public static SlotFiltered gated(Container container, int index, int x, int y) {
        return new SlotFiltered(container, index, x, y, stack -> container.canPlaceItem(index, stack));
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return filter.test(stack);
    }
}
