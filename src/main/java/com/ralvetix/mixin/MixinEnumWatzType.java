/*
 * Forces the yield of every pellet type to 1E9. The original result is received and replaced by
 * the constant.
 */
package com.ralvetix.mixin;

import com.hbm.items.machine.ItemWatzPellet;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Every pellet type reports the same fixed yield. */
@Mixin(ItemWatzPellet.EnumWatzType.class)
public abstract class MixinEnumWatzType {

    @ModifyReturnValue(method = "yield", at = @At("RETURN"))
    private double ralvetix$yield(double ntm) {
        return 1E9D;
    }
}
