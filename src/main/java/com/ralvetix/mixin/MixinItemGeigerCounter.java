/*
 * Puts the dosimeter's chance gate on the Geiger counter's pickGeiger: a reading above 1e-5
 * returns 0 unless a random float falls at or below the reading.
 */
package com.ralvetix.mixin;

import com.hbm.items.tool.ItemGeigerCounter;

import net.minecraft.util.RandomSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemGeigerCounter.class)
public abstract class MixinItemGeigerCounter {

    // Same gate as the dosimeter.
    @Inject(method = "pickGeiger", at = @At("HEAD"), cancellable = true)
    private static void ralvetix$chanceClick(double x, RandomSource rand, CallbackInfoReturnable<Integer> cir) {
        // Example: x = 0.05 returns 0 on about 95% of calls before the original runs, and x = 1e-6
        // always reaches the original.
        if (x > 1e-5 && rand.nextFloat() > x) cir.setReturnValue(0);
    }
}
