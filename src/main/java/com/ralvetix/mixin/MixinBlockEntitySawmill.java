/*
 * Lets the sawmill process polymer items. Before getOutput's first tag check, a polymer output can
 * replace the normal result. A polymer result gets no sawdust chance. Each server tick first
 * records whether the input slot holds a polymer stick, and later in the same tick that flag
 * forces the byproduct chance to 0.
 */
package com.ralvetix.mixin;

import com.hbm.blockentity.machine.BlockEntitySawmill;
import com.ralvetix.blocks.machine.PolymerSawmillSpace;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Polymer sticks come out whole and leave no sawdust behind. */
@Mixin(BlockEntitySawmill.class)
public abstract class MixinBlockEntitySawmill {

	/**
	 * Set at the head of every server tick and read later in that tick, so it always reflects the
	 * input as it stood when the tick began.
	 */
	@Unique private boolean ralvetix$polymerStickInput;

	@Inject(method = "getOutput", at = @At(value = "INVOKE",
			target = "Lnet/minecraft/world/item/ItemStack;is(Lnet/minecraft/tags/TagKey;)Z", ordinal = 0), cancellable = true)
	private void ralvetix$polymerOutput(ItemStack input, CallbackInfoReturnable<ItemStack> cir) {
		// A null result means the input is not handled here, and the original getOutput continues.
		ItemStack output = PolymerSawmillSpace.output(input);
		if (output != null) cir.setReturnValue(output);
	}

	@Inject(method = "sawdustChance", at = @At("HEAD"), cancellable = true)
	private static void ralvetix$polymerResult(ItemStack result, CallbackInfoReturnable<Float> cir) {
		// Static because sawdustChance is static. Non-polymer results fall through to the original
		// chance.
		if (PolymerSawmillSpace.polymer(result)) cir.setReturnValue(0F);
	}

	@Inject(method = "tickServer", at = @At("HEAD"))
	private void ralvetix$rememberInput(CallbackInfo ci) {
		// Slot 0 is read as the input slot.
		this.ralvetix$polymerStickInput = PolymerSawmillSpace.stick(((BlockEntitySawmill) (Object) this).getItem(0));
	}

	@ModifyExpressionValue(method = "tickServer", at = @At(value = "INVOKE",
			target = "Lcom/hbm/blockentity/machine/BlockEntitySawmill;sawdustChance(Lnet/minecraft/world/item/ItemStack;)F"))
	private float ralvetix$polymerStickByproduct(float chance) {
		// Only the chance seen by tickServer is zeroed. Direct calls to sawdustChance elsewhere
		// are unaffected.
		return this.ralvetix$polymerStickInput ? 0F : chance;
	}
}
