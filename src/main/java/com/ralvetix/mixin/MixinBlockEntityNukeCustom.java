package com.ralvetix.mixin;

import com.hbm.blockentity.bomb.BlockEntityNukeCustom;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Antimatter needs no nuke: the first float 50F in {@code totals} is reduced to nothing.
 */
@Mixin(BlockEntityNukeCustom.class)
public abstract class MixinBlockEntityNukeCustom {

	/**
	 * Only the first 50F in totals is replaced; later 50F constants stay as they are.
	 */
	@ModifyConstant(method = "totals", constant = @Constant(floatValue = 50F, ordinal = 0))
	private float ralvetix$amatNeedsNoNuke(float needs) {
		return 0F;
	}
}
