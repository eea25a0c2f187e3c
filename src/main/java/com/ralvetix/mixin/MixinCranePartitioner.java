/*
 * Changes two values inside `CranePartitioner.onItemEnter`. With `require` and `allow` both 1,
 * each hook must match exactly once or applying the mixin fails.
 */
package com.ralvetix.mixin;

import com.hbm.blocks.network.CranePartitioner;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/** Expands the partitioner queue from 45 to 96 slots and declogs through slot 103. */
@Mixin(CranePartitioner.class)
public abstract class MixinCranePartitioner {

    /**
     * The literal 45 in `onItemEnter`, and only that one, becomes 96.
     */
    @ModifyConstant(method = "onItemEnter", constant = @Constant(intValue = 45), require = 1, allow = 1)
    private int ralvetix$queueSize(int size) {
        return 96;
    }

    /**
     * Index 2 is the second `int` argument of the second `tryAddItemToInventory` call (ordinal 1)
     * in `onItemEnter`.
     */
    @ModifyArg(method = "onItemEnter", index = 2, require = 1, allow = 1,
            at = @At(value = "INVOKE", ordinal = 1,
                    target = "Lcom/hbm/util/InventoryUtil;tryAddItemToInventory(Ljava/util/List;IILnet/minecraft/world/item/ItemStack;)Lnet/minecraft/world/item/ItemStack;"))
    private int ralvetix$declogLastSlot(int slot) {
        return 103;
    }
}
