/*
 * Lets `EntityBalefire` run the simulation for `EntityAntimatterBlast` too. For those entities it
 * builds an `ExplosionAntimatter` wherever it would build an `ExplosionBalefire`, both when
 * ticking and when loading saved data. After each explosion update in `tick`, antimatter blasts
 * flash, and `EntityAntimatterBlast.stepEffects` runs with the update's finished flag for every
 * balefire entity.
 */
package com.ralvetix.mixin;

import com.hbm.entity.logic.EntityBalefire;
import com.hbm.explosion.ExplosionBalefire;
import com.ralvetix.entity.logic.EntityAntimatterBlast;
import com.ralvetix.explosion.ExplosionAntimatter;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.world.level.Level;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Slice;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Reuses balefire's simulation while letting Antimatter use its own crater. */
@Mixin(EntityBalefire.class)
public abstract class MixinEntityBalefire {

    /**
     * Wraps every `ExplosionBalefire` construction in both methods, passing through the same x, y,
     * z, level and size arguments in the same order.
     */
    @WrapOperation(method = {"tick", "readAdditionalSaveData"}, at = @At(value = "NEW",
            target = "com/hbm/explosion/ExplosionBalefire"))
    private ExplosionBalefire ralvetix$antimatterCrater(
            int x, int y, int z, Level accessor, int size, Operation<ExplosionBalefire> original) {
        if ((Object) this instanceof EntityAntimatterBlast) {
            return new ExplosionAntimatter(x, y, z, accessor, size);
        }

        return original.call(x, y, z, accessor, size);
    }

    /**
     * The slice starts at the `update()` call, so the first `IFNE` after it is the branch that
     * tests the result, where the first boolean local holds it.
     */
    @Inject(method = "tick", at = @At(value = "JUMP", opcode = Opcodes.IFNE, ordinal = 0),
            slice = @Slice(from = @At(value = "INVOKE",
                    target = "Lcom/hbm/explosion/ExplosionBalefire;update()Z")))
    private void ralvetix$stepEffects(CallbackInfo ci, @Local(ordinal = 0) boolean done) {
        // Only antimatter blasts flash, once per explosion step.
        if ((Object) this instanceof EntityAntimatterBlast blast) {
            blast.flash();
        }

        // Runs for plain balefire entities too, not just antimatter blasts.
        EntityAntimatterBlast.stepEffects((EntityBalefire) (Object) this, done);
    }
}
