// Stand-in for the base mod's com.hbm.util.InventoryUtil: only what ralvetix calls.
package com.hbm.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class InventoryUtil {
    private InventoryUtil() {}

    // Adds the stack to slots start..end (inclusive), merging first; returns what did not fit, or EMPTY.
    public static ItemStack tryAddItemToInventory(List<ItemStack> inventory, int start, int end, ItemStack stack) {
        ItemStack rest = stack.copy();
        for (int i = start; i <= end && !rest.isEmpty(); i++) {
            ItemStack slot = inventory.get(i);
            if (slot.isEmpty() || !ItemStack.isSameItemSameComponents(slot, rest)) continue;
            int moved = Math.min(rest.getCount(), slot.getMaxStackSize() - slot.getCount());
            slot.grow(moved);
            rest.shrink(moved);
        }
        for (int i = start; i <= end && !rest.isEmpty(); i++) {
            if (!inventory.get(i).isEmpty()) continue;
            int moved = Math.min(rest.getCount(), rest.getMaxStackSize());
            inventory.set(i, rest.split(moved));
        }
        return rest.isEmpty() ? ItemStack.EMPTY : rest;
    }

    // Whether all the stacks fit into slots start..end together.
    public static boolean doesArrayHaveSpace(List<ItemStack> inventory, int start, int end, ItemStack[] stacks) {
        List<ItemStack> copy = new ArrayList<>();
        for (ItemStack stack : inventory) copy.add(stack.copy());
        for (ItemStack stack : stacks)
            if (!tryAddItemToInventory(copy, start, end, stack).isEmpty()) return false;
        return true;
    }
}
