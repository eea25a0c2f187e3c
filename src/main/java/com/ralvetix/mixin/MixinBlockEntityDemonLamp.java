/*
 * Wraps each contamination call in the lamp's radiate method. An entity at the exact block center
 * gets a fixed dose, and every dose passed on is also fed to NeutronExposureSpace.irradiate.
 */
package com.ralvetix.mixin;

import com.hbm.blockentity.machine.BlockEntityDemonLamp;
import com.hbm.util.ContaminationUtil;
import com.ralvetix.hazard.NeutronExposureSpace;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(BlockEntityDemonLamp.class)
public abstract class MixinBlockEntityDemonLamp {

    @WrapOperation(method = "radiate", at = @At(value = "INVOKE",
            target = "Lcom/hbm/util/ContaminationUtil;contaminate(Lnet/minecraft/world/entity/LivingEntity;Lcom/hbm/util/ContaminationUtil$HazardType;Lcom/hbm/util/ContaminationUtil$ContaminationType;D)Z"))
    private static boolean ralvetix$neutronLamp(LivingEntity entity, ContaminationUtil.HazardType hazard,
                                                ContaminationUtil.ContaminationType type, double dose,
                                                Operation<Boolean> original, @Local(argsOnly = true) BlockPos pos) {
        // This is an exact double equality check. For a lamp at (10, 64, -3), only an entity at x
        // 10.5, eye height 64.5 and z -2.5 matches; any other offset keeps the original dose.
        if (entity.getX() == pos.getX() + 0.5 && entity.getEyeY() == pos.getY() + 0.5
                && entity.getZ() == pos.getZ() + 0.5) {
            dose = 100_000.0;
        }
        boolean applied = original.call(entity, hazard, type, dose);
        // Runs after the original, with the possibly raised dose cast to float; the original's
        // result is returned regardless.
        NeutronExposureSpace.irradiate(entity, (float) dose);
        return applied;
    }
}
