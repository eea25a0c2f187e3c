/*
 * Wraps the research reactor's radiation call in its server tick so that each call also emits
 * neutron exposure at the same position, scaled by the reactor's heat.
 */
package com.ralvetix.mixin;

import com.hbm.blockentity.machine.BlockEntityReactorResearch;
import com.ralvetix.hazard.NeutronExposureSpace;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** The research reactor also emits neutron exposure scaled by its heat. */
@Mixin(BlockEntityReactorResearch.class)
public abstract class MixinBlockEntityReactorResearch {

	@WrapOperation(method = "tickServer", at = @At(value = "INVOKE",
			target = "Lcom/hbm/handler/radiation/RadiationSystemNT;incrementRad(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/core/BlockPos;D)V"))
	private void ralvetix$researchNeutrons(ServerLevel level, BlockPos pos, double rad,
			Operation<Void> original) {
		// The original radiation increment still runs first, unchanged.
		original.call(level, pos, rad);

		BlockEntityReactorResearch reactor = (BlockEntityReactorResearch) (Object) this;
		// heat / 50,000 * 50 works out to heat / 1,000, so a heat of 25,000 radiates 25.
		NeutronExposureSpace.radiate(level, pos, reactor.heat / 50_000F * 50F);
	}
}
