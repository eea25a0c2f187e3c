/*
 * Changes the "workers_alloy" string constant in the static initialiser of OreDictManager to
 * "desh".
 */
package com.ralvetix.mixin;

import com.hbm.inventory.OreDictManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(OreDictManager.class)
public abstract class MixinOreDictManager {
    /**
     * With require = 1, the mixin fails to apply if no such constant is found.
     */
    @ModifyConstant(method = "<clinit>", constant = @Constant(stringValue = "workers_alloy"), require = 1)
    private static String ralvetix$desh(String id) {
        return "desh";
    }
}
