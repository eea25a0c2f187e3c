/*
 * Wraps the setPlacedBy call inside BlockItem.place. While a multiblock core is placed, the
 * clicked face is held in SpaceMultiblockPlacement. If that placement assembled the structure, the
 * computed core position goes to SpaceMultiblockEscape. It also exposes canPlace through the
 * SpaceBlockItemPlacement interface.
 */
package com.ralvetix.mixin;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.ralvetix.handler.SpaceBlockItemPlacement;
import com.ralvetix.handler.SpaceMultiblockEscape;
import com.ralvetix.handler.SpaceMultiblockPlacement;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(BlockItem.class)
public abstract class MixinBlockItem implements SpaceBlockItemPlacement {

	/**
	 * Invoker that makes BlockItem's canPlace callable through SpaceBlockItemPlacement.
	 */
	@Override
	@Invoker("canPlace")
	public abstract boolean ralvetix$canPlace(BlockPlaceContext context, BlockState state);

	/**
	 * Keeps the clicked face available while a multiblock core is placed and, once the structure
	 * assembled, hands its core to SpaceMultiblockEscape.
	 */
	@WrapOperation(
			method = "place",
			at = @At(
					value = "INVOKE",
					target =
							"Lnet/minecraft/world/level/block/Block;setPlacedBy("
									+ "Lnet/minecraft/world/level/Level;"
									+ "Lnet/minecraft/core/BlockPos;"
									+ "Lnet/minecraft/world/level/block/state/BlockState;"
									+ "Lnet/minecraft/world/entity/LivingEntity;"
									+ "Lnet/minecraft/world/item/ItemStack;)V"))
	private void ralvetix$clickedFace(
			Block block,
			Level level,
			BlockPos pos,
			BlockState state,
			LivingEntity placer,
			ItemStack stack,
			Operation<Void> original,
			@Local(ordinal = 1)
					BlockPlaceContext context) {

		// Any block that is not a multiblock core skips to the plain call at the end.
		if (block instanceof BlockMultiblockCore machine) {
			// begin returns the previous state, and the finally block restores it, so the
			// placement state is reset even if setPlacedBy throws.
			int previous = SpaceMultiblockPlacement.begin(context.getClickedFace());
			try {
				original.call(block, level, pos, state, placer, stack);
				// didAssemble reports on the setPlacedBy call that just ran inside this begin/end
				// window.
				if (SpaceMultiblockPlacement.didAssemble()) {
					// The core position is worked out from the placed position, the clicked face
					// and the placer's yaw.
					BlockPos core = SpaceMultiblockPlacement.core(
							machine, pos, context.getClickedFace(), placer.getYRot());
					SpaceMultiblockEscape.placed(level, core, machine, placer);
				}
			} finally {
				// Restoring the previous value rather than clearing it keeps any outer placement
				// state intact.
				SpaceMultiblockPlacement.end(previous);
			}
			// Returning here keeps setPlacedBy from being called a second time below.
			return;
		}

		original.call(block, level, pos, state, placer, stack);
	}
}
