/*
 * When a hand drill is used on a dummy cell belonging to a press or an electric press, removes
 * just that cell, suppressing the multiblock teardown, and reports the screw action as handled.
 * Every other tool, block or multiblock goes through the original onScrew.
 */
package com.ralvetix.mixin;

import com.hbm.blocks.machine.MachineEPress;
import com.hbm.blocks.machine.MachinePress;
import com.hbm.blocks.multiblock.BlockMultiblockCell;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.blocks.multiblock.MultiblockSurface;
import com.hbm.interfaces.IToolable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockMultiblockCell.class)
public abstract class MixinBlockMultiblockCell {

	/**
	 * A hand drill on a dummy cell of a press removes only that cell, without tearing down the
	 * press. Cells of every other multiblock keep their usual behaviour.
	 */
	@Inject(method = "onScrew", at = @At("HEAD"), cancellable = true)
	private void ralvetix$pressDummyDrill(
			Level level,
			Player player,
			BlockPos pos,
			@Nullable Direction side,
			Vec3 hit,
			IToolable.ToolType tool,
			CallbackInfoReturnable<Boolean> cir) {

		// Any tool other than the hand drill keeps the original behaviour.
		if (tool != IToolable.ToolType.HAND_DRILL) return;

		// No core found, or a core at the clicked position itself, means this is not a dummy cell,
		// so the original handling runs.
		final BlockPos core = MultiblockSurface.coreOfAny(level, pos);
		if (core == null || core.equals(pos)) return;

		final Block owner = level.getBlockState(core).getBlock();
		// Cells of any other multiblock type fall through to the original onScrew.
		if (!(owner instanceof MachinePress) && !(owner instanceof MachineEPress)) return;

		// withoutTeardown wraps the removal so that removing this cell does not dismantle the rest
		// of the press.
		BlockMultiblockCore.withoutTeardown(() -> level.removeBlock(pos, false));
		// Setting the return value cancels the original method and reports the drill use as
		// handled.
		cir.setReturnValue(true);
	}
}
