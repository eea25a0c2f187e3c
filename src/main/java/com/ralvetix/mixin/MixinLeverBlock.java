/*
 * Calls SpaceItemEvents.leverUsed with the level, position and player once a lever's
 * useWithoutItem reaches its end.
 */
package com.ralvetix.mixin;

import com.hbm.backport.InteractionResult;
import com.ralvetix.handler.SpaceItemEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LeverBlock.class)
public abstract class MixinLeverBlock {

    // Reports each player use of a lever.
    @Inject(method = "useWithoutItem", at = @At("TAIL"))
    private void ralvetix$logPlayerPull(
        BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit,
        CallbackInfoReturnable<InteractionResult> cir
    ) {
        // There is no side check, so this runs on whichever side reaches the end of
        // useWithoutItem. TAIL targets the last return only, so any earlier return skips it.
        SpaceItemEvents.leverUsed(level, pos, player);
    }
}
