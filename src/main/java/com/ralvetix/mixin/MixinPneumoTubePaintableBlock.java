/*
 * Lets PneumoIdentifierSelection handle item use on paintable pneumatic tubes before the tube's
 * own handling.
 */
package com.ralvetix.mixin;

import com.hbm.backport.InteractionResult;
import com.hbm.blocks.network.pneumatic.PneumoTubePaintableBlock;
import com.ralvetix.handler.PneumoIdentifierSelection;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PneumoTubePaintableBlock.class)
public abstract class MixinPneumoTubePaintableBlock {
    @Inject(method = "backport$useItemOn",
            at = @At("HEAD"),
            cancellable = true)
    private void ralvetix$selectGas(ItemStack stack, BlockState state, Level level,
            BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit,
            CallbackInfoReturnable<InteractionResult> callback) {
        // If the handler returns false, nothing is set and the original backport$useItemOn runs.
        // If it returns true, SUCCESS is returned and the original is skipped.
        if (!PneumoIdentifierSelection.handle(stack, level, pos, player)) return;
        callback.setReturnValue(InteractionResult.SUCCESS);
    }
}
