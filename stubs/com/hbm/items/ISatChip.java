// Stand-in for the base mod's com.hbm.items.ISatChip: only what ralvetix calls.
package com.hbm.items;

import net.minecraft.world.item.ItemStack;

public interface ISatChip {
    static int getFreqS(ItemStack stack) {
        return stack.getOrDefault(ModDataComponents.SAT_FREQ.get(), 0);
    }

    static void setFreqS(ItemStack stack, int freq) {
        stack.set(ModDataComponents.SAT_FREQ.get(), freq);
    }

    default int getFreq(ItemStack stack) {
        return getFreqS(stack);
    }
}
