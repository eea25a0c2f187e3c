/*
 * Adjusts the decontamination tick. After each radiation change it also runs
 * NeutronExposureSpace.decon on the same entity, and the inventory neutron-activation call is
 * replaced by a constant false.
 */
package com.ralvetix.mixin;

import com.hbm.blockentity.machine.BlockEntityDecon;
import com.ralvetix.hazard.NeutronExposureSpace;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(BlockEntityDecon.class)
public abstract class MixinBlockEntityDecon {

    @WrapOperation(method = "tickServer", at = @At(value = "INVOKE",
            target = "Lcom/hbm/extprop/HbmLivingProps;incrementRadiation(Lnet/minecraft/world/entity/LivingEntity;D)V"))
    private void ralvetix$deconActivation(LivingEntity entity, double amount, Operation<Void> original) {
        // The original incrementRadiation runs first with unchanged arguments, so decon sees the
        // updated radiation.
        original.call(entity, amount);
        NeutronExposureSpace.decon(entity);
    }

    // skips ContaminationUtil.neutronActivateInventory during decon
    @Redirect(method = "tickServer", at = @At(value = "INVOKE",
            target = "Lcom/hbm/util/ContaminationUtil;neutronActivateInventory(Lnet/minecraft/world/entity/player/Player;FF)Z"))
    private boolean ralvetix$replaceLegacyDecay(Player player, float rad, float decay) {
        // Returns false to tickServer without calling the original.
        return false;
    }
}
