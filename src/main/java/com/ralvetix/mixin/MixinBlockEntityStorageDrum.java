/*
 * Stops the storage drum's tick from calling the legacy neutron activation routine. At the end of
 * each server tick it instead decays the activation of the item in each slot through
 * NeutronExposureSpace.
 */
package com.ralvetix.mixin;

import com.hbm.blockentity.machine.BlockEntityStorageDrum;
import com.ralvetix.hazard.NeutronExposureSpace;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Replaces the drum's legacy neutron activation handling with activation decay. */
@Mixin(BlockEntityStorageDrum.class)
public abstract class MixinBlockEntityStorageDrum {

	@Redirect(method = "tickServer", at = @At(value = "INVOKE",
			target = "Lcom/hbm/util/ContaminationUtil;neutronActivateItem(Lnet/minecraft/world/item/ItemStack;FF)Z"))
	private boolean ralvetix$replaceLegacyDecay(ItemStack stack, float rad, float factor) {
		// tickServer sees false in place of the legacy call's result, and the legacy routine
		// itself never runs.
		return false;
	}

	/** Decays the neutron activation of every stored item each tick. */
	@Inject(method = "tickServer", at = @At("TAIL"))
	private void ralvetix$sourceDecay(CallbackInfo ci) {
		BlockEntityStorageDrum drum = (BlockEntityStorageDrum) (Object) this;
		// Walks every slot, empty ones included.
		for (int slot = 0; slot < drum.getContainerSize(); slot++) {
			ItemStack stack = drum.getItem(slot);
			float before = NeutronExposureSpace.activation(stack);
			// The fixed decay factor is applied once per slot on every server tick.
			NeutronExposureSpace.decay(stack, 0.9899916F);
			// The drum is only marked for saving when decay actually changed a stack's activation.
			if (before != NeutronExposureSpace.activation(stack)) {
				drum.setChanged();
			}
		}
	}
}
