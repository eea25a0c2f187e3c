/*
 * Folds an item's neutron activation into its component radiation hazard. The hook alone decides
 * appliesTo, and the hazard entry built in transform receives radiation plus activation.
 */
package com.ralvetix.mixin;

import com.hbm.hazard.transformer.HazardTransformerRadiationNBT;
import com.hbm.hazard.transformer.IHazardTransformer;
import com.hbm.items.ModDataComponents;
import com.ralvetix.hazard.NeutronExposureSpace;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Adds an item's neutron activation to its component radiation. */
@Mixin(HazardTransformerRadiationNBT.class)
public abstract class MixinHazardTransformerRadiationNBT implements IHazardTransformer {

    @Override
    public boolean readsLiveStorage() { return true; }

    @Inject(method = "appliesTo", at = @At("HEAD"), cancellable = true)
    private void ralvetix$combinedComponentRadiation(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // An absent radiation component gives null and so false, even with activation. Radiation 0
        // with activation 2 applies.
        Float radiation = stack.get(ModDataComponents.HAZ_RADIATION.get());
        cir.setReturnValue(radiation != null && radiation + NeutronExposureSpace.activation(stack) > 0);
    }

    /** The hazard entry gets the radiation plus the activation. */
    @ModifyArg(method = "transform", at = @At(value = "INVOKE", target = "Lcom/hbm/hazard/HazardEntry;<init>(Lcom/hbm/hazard/type/IHazardType;D)V"), index = 1)
    private double ralvetix$sumBeforeGamma(double radiation, @Local(argsOnly = true) ItemStack stack) {
        // The incoming radiation is narrowed to float first: 1.5 plus activation 2 passes 3.5 to
        // the entry.
        return (float) radiation + NeutronExposureSpace.activation(stack);
    }
}
