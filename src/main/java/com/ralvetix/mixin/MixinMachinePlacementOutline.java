/*
 * Takes over the placement outline when the player holds a block item for a multiblock core, and
 * hands the preview to SpaceMultiblockItemPreview. In any other case the injection returns without
 * a value, and the original extract runs.
 */
package com.ralvetix.mixin;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.client.render.MachinePlacementOutline;
import com.ralvetix.client.SpaceMultiblockItemPreview;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MachinePlacementOutline.class)
public abstract class MixinMachinePlacementOutline {
    @Inject(method = "extract", at = @At("HEAD"), cancellable = true)
    private static void ralvetix$placementPreview(Level level, BlockHitResult hit, @Nullable Player player,
            CallbackInfoReturnable<MachinePlacementOutline.State> callback) {
        // Any failed check falls through to the original outline: no player, a hit that is not a
        // block, or a main-hand item that is not a BlockItem placing a BlockMultiblockCore.
        if (player == null || hit.getType() != HitResult.Type.BLOCK
                || !(player.getMainHandItem().getItem() instanceof BlockItem item)
                || !(item.getBlock() instanceof BlockMultiblockCore block)) return;

        BlockPlaceContext context = new BlockPlaceContext(player, InteractionHand.MAIN_HAND, player.getMainHandItem(), hit);
        // The item may adjust or reject the context. A null result sets a null outline, and the
        // original extract is skipped, so nothing is drawn.
        context = item.updatePlacementContext(context);
        if (context == null) {
            callback.setReturnValue(null);
            return;
        }

        callback.setReturnValue(SpaceMultiblockItemPreview.extract(
                level, item, block, context, player));
    }
}
