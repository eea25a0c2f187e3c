/*
 * Resizes the partitioner. The inventory grows from 90 to 104 slots, and the value 45 used in
 * ticking, insertion and face extraction moves to 96, leaving 8 slots above it.
 */
package com.ralvetix.mixin;

import com.hbm.blockentity.network.BlockEntityCranePartitioner;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(BlockEntityCranePartitioner.class)
public abstract class MixinBlockEntityCranePartitioner {

    /**
     * require and allow make Mixin fail unless exactly the stated number of matching constants is
     * found. Here that number is 1, while tickServer expects exactly 2.
     */
    @ModifyConstant(method = "<init>", constant = @Constant(intValue = 90), require = 1, allow = 1)
    private static int ralvetix$inventorySize(int original) {
        return 104;
    }

    @ModifyConstant(method = "accessAll", constant = @Constant(intValue = 90), require = 1, allow = 1)
    private static int ralvetix$sidedSlots(int original) {
        return 104;
    }

    @ModifyConstant(method = "tickServer", constant = @Constant(intValue = 45), require = 2, allow = 2)
    private int ralvetix$queueTickEnd(int original) {
        return 96;
    }

    @ModifyConstant(method = "canPlaceItem", constant = @Constant(intValue = 45), require = 1, allow = 1)
    private int ralvetix$queueInsertEnd(int original) {
        return 96;
    }

    @ModifyConstant(method = "canTakeItemThroughFace", constant = @Constant(intValue = 45), require = 1, allow = 1)
    private int ralvetix$declogExtractStart(int original) {
        return 96;
    }
}
