/*
 * Overrides the dosimeter's pickGeiger before its body runs: a reading above 1e-5 returns 0 unless
 * a random float in [0, 1) is at or below the reading.
 */
package com.ralvetix.mixin;

import com.hbm.items.tool.ItemDosimeter;

import net.minecraft.util.RandomSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemDosimeter.class)
public abstract class MixinItemDosimeter {

    /**
     * Readings of 1 or more always pass, since nextFloat stays below 1, and readings at or below
     * 1e-5 go to the original method. Example: x = 0.3 returns 0 on about 70% of calls.
     */
    @Inject(method = "pickGeiger", at = @At("HEAD"), cancellable = true)
    private static void ralvetix$chanceClick(double x, RandomSource rand, CallbackInfoReturnable<Integer> cir) {
        // Low readings only click with a chance equal to the reading.
        if (x > 1e-5 && rand.nextFloat() > x) cir.setReturnValue(0);
    }
}
