/*
 * Cuts slurry seeding down to the struck block. The head hook seeds only the splash position
 * through the shadowed seeding method and then cancels, so the original spreading code never runs.
 */
package com.ralvetix.mixin;

import com.hbm.entity.projectile.EntityChemical;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Slurry only seeds the struck block instead of spreading. */
@Mixin(EntityChemical.class)
public abstract class MixinEntityChemical {

    @Shadow private void seedBlock(BlockPos pos) { throw new AssertionError(); }

    @Inject(method = "seedSlurry", at = @At("HEAD"), cancellable = true)
    private void ralvetix$struckBlockAlone(BlockPos splash, CallbackInfo ci) {
        this.seedBlock(splash);
        ci.cancel();
    }
}
