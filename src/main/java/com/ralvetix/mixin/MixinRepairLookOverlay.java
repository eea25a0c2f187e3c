/*
 * Replaces the repair look overlay's build step with its own version. The injected handler cancels
 * the original at its head and then writes everything into the supplied LookInfo itself: the block
 * name as title, a "repair with" line, an optional tool hint, and one line per repair material.
 * Nothing is written unless the block entity at the core position is repairable and currently
 * damaged.
 */
package com.ralvetix.mixin;

import com.hbm.client.RepairLookOverlay;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.interfaces.IRepairable;
import com.hbm.inventory.recipes.ingredient.CountIngredient;
import com.hbm.items.tool.ItemBlowtorch;
import com.hbm.util.GameTime;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Rebuilds the repair overlay with a tool hint that shows while no blowtorch is held.
 */
@Mixin(RepairLookOverlay.class)
public abstract class MixinRepairLookOverlay {
    @Inject(method = "build", at = @At("HEAD"), cancellable = true)
    private static void ralvetix$unheldRepairMaterials(Level level, BlockPos core, ILookOverlay.LookInfo info, CallbackInfo ci) {
        // Cancelled before the checks, so the original body never runs, even on the early return
        // below; an undamaged or non-repairable block gets no overlay lines at all.
        ci.cancel();

        if (!(level.getBlockEntity(core) instanceof IRepairable repairable) || !repairable.isDamaged()) return;

        info.title(level.getBlockState(core).getBlock().getName().getString(), 0xFFFF00, 0x404000);
        info.line(Component.translatable("desc.repair.with").getString(), 0xFFAA00);
        // The hint is added only when the local player's main hand holds something other than a
        // blowtorch.
        if (!(Minecraft.getInstance().player.getMainHandItem().getItem() instanceof ItemBlowtorch)) {
            info.line(Component.translatable("overlay.ralvetix.repair.tool").getString());
        }

        for (CountIngredient ingredient : repairable.getRepairMaterials()) {
            // Each ingredient yields the stack for the current game-time cycle. Empty stacks are
            // skipped, so they add no blank material line.
            ItemStack display = ingredient.extractForCyclingDisplay(GameTime.millis(level), 20);
            if (display.isEmpty()) continue;
            info.line(Component.translatable("desc.repair.material", display.getHoverName(), display.getCount()).getString());
        }
    }
}
