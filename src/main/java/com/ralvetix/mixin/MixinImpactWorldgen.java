/*
 * Replaces each int constant 9 inside the impact decoration check with 4 and leaves the rest of
 * the method as it is.
 */
package com.ralvetix.mixin;

import com.hbm.world.ImpactWorldgen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/** Changes the odds constant of impact decoration from 9 to 4. */
@Mixin(ImpactWorldgen.class)
public abstract class MixinImpactWorldgen {

    /**
     * The descriptor pins the overload that takes save data, a Boolean and a random source.
     */
    @ModifyConstant(method = "decorates(Lcom/hbm/saveddata/TomSaveData;Ljava/lang/Boolean;Lnet/minecraft/util/RandomSource;)Z", constant = @Constant(intValue = 9))
    private static int ralvetix$regrowthOdds(int vanilla) { return 4; }
}
