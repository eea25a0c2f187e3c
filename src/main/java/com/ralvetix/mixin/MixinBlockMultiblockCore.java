/*
 * Changes where and how `BlockMultiblockCore.setPlacedBy` builds a multiblock, using the face that
 * `SpaceMultiblockPlacement.clickedFace` reports. One hook swaps a stored `BlockPos` for an anchor
 * worked out from the clicked position, that face and the placer's yaw. Another swaps the result
 * of `getDirModified` for a direction from the same face and yaw. A third tells
 * `SpaceMultiblockPlacement` once `fillSpace` has returned. When `clickedFace` is null, both the
 * anchor and the direction pass through unchanged.
 */
package com.ralvetix.mixin;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.ralvetix.handler.SpaceMultiblockPlacement;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Anchors and orients multiblock machine placement on the clicked face. */
@Mixin(BlockMultiblockCore.class)
public abstract class MixinBlockMultiblockCore {

    /**
     * Runs right after `fillSpace` returns, so `assembled` is signalled only once the space is
     * filled; a `setPlacedBy` call that never reaches `fillSpace` never triggers it.
     */
    @Inject(method = "setPlacedBy", at = @At(value = "INVOKE", shift = At.Shift.AFTER,
            target = "Lcom/hbm/blocks/multiblock/BlockMultiblockCore;fillSpace(Lnet/minecraft/world/level/LevelAccessor;Lnet/minecraft/core/BlockPos;Lnet/minecraft/core/Direction;)V"))
    private void ralvetix$assembled(Level level, BlockPos clicked, BlockState state, LivingEntity placer, ItemStack stack, CallbackInfo ci) {
        SpaceMultiblockPlacement.assembled();
    }

    /**
     * Ordinal 1 picks the second `BlockPos`-typed variable of `setPlacedBy`, and `STORE` rewrites
     * each value written to it.
     */
    @ModifyVariable(method = "setPlacedBy", at = @At("STORE"), ordinal = 1)
    private BlockPos ralvetix$placementAnchor(BlockPos original, Level level, BlockPos clicked, BlockState state,
                                             LivingEntity placer, ItemStack stack) {
        // A null face means no clicked face is recorded, so the anchor the original code computed
        // is kept.
        Direction face = SpaceMultiblockPlacement.clickedFace();
        if (face == null) {
            return original;
        }

        // The cast through `Object` lets this mixin pass itself as the target block, which it is
        // at runtime.
        return SpaceMultiblockPlacement.requirementAnchor((BlockMultiblockCore) (Object) this, clicked, face, placer.getYRot());
    }

    /**
     * With no ordinal given, every `getDirModified` result in `setPlacedBy` goes through this
     * hook.
     */
    @ModifyExpressionValue(method = "setPlacedBy", at = @At(value = "INVOKE",
            target = "Lcom/hbm/blocks/multiblock/BlockMultiblockCore;getDirModified(Lnet/minecraft/core/Direction;)Lnet/minecraft/core/Direction;"))
    private Direction ralvetix$wallDirection(Direction original, Level level, BlockPos clicked, BlockState state,
                                             LivingEntity placer, ItemStack stack) {
        Direction face = SpaceMultiblockPlacement.clickedFace();
        return face == null ? original : SpaceMultiblockPlacement.direction((BlockMultiblockCore) (Object) this, face, placer.getYRot());
    }
}
