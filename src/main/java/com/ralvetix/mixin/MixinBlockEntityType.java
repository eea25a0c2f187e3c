/*
 * Adds hooks to every block entity type. isValid also accepts the complex capacitor block for the
 * capacitor type. Two hooks at the head of create make the LPW2, chungus and powered condenser
 * types build subclasses instead of running their normal factory. Each hook checks for a distinct
 * type, so at most one of them returns for a given call.
 */
package com.ralvetix.mixin;

import com.hbm.blocks.ModBlockEntities;
import com.hbm.blocks.machine.storage.MachineCapacitor;
import com.ralvetix.blockentity.machine.BlockEntityChungusSpace;
import com.ralvetix.blockentity.machine.BlockEntityCondenserPoweredSpace;
import com.ralvetix.blockentity.machine.BlockEntityMachineLPW2Space;
import com.ralvetix.blocks.CapacitorBlocksSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockEntityType.class)
public abstract class MixinBlockEntityType {

	/** Lets the complex capacitor block use the capacitor block entity type. */
	@Inject(method = "isValid", at = @At("HEAD"), cancellable = true)
	private void ralvetix$complexCapacitor(BlockState state, CallbackInfoReturnable<Boolean> cir) {
		// All three conditions must hold. Any other state falls through to the normal validity
		// check.
		if (state.getBlock() instanceof MachineCapacitor
				&& (Object) this == ModBlockEntities.CAPACITOR.get()
				&& state.getBlock() == CapacitorBlocksSpace.CAPACITOR_COMPLEX.get()) {
			// Returning true here also skips the type's normal valid-block check.
			cir.setReturnValue(true);
		}
	}

	/** The LPW2 type creates the space LPW2 block entity. */
	@Inject(method = "create", at = @At("HEAD"), cancellable = true)
	private void ralvetix$lpw2Engine(BlockPos pos, BlockState state,
			CallbackInfoReturnable<BlockEntity> cir) {
		// Compared by identity against the registered LPW2 type.
		if ((Object) this == ModBlockEntities.LPW2.get()) {
			// Setting the return value cancels create, so the normal factory for this type never
			// runs.
			cir.setReturnValue(new BlockEntityMachineLPW2Space(pos, state));
		}
	}

	/**
	 * The chungus and powered condenser types create their space subclasses instead.
	 */
	@Inject(method = "create", at = @At("HEAD"), cancellable = true)
	private void ralvetix$thermalDamage(BlockPos pos, BlockState state,
			CallbackInfoReturnable<BlockEntity> cir) {
		// Types other than these two are left to the normal create path.
		if ((Object) this == ModBlockEntities.CHUNGUS.get()) {
			cir.setReturnValue(new BlockEntityChungusSpace(pos, state));
		} else if ((Object) this == ModBlockEntities.CONDENSER_POWERED.get()) {
			cir.setReturnValue(new BlockEntityCondenserPoweredSpace(pos, state));
		}
	}
}
