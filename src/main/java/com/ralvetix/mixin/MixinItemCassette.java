/*
 * Gives cassettes that the original lookup resolves to the NULL track a second lookup in this
 * mod's track table.
 */
package com.ralvetix.mixin;

import com.hbm.items.machine.ItemCassette;
import com.ralvetix.items.SirenItemsSpace;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Cassettes without a known track fall back to this mod's tracks. */
@Mixin(ItemCassette.class)
public abstract class MixinItemCassette {

    @Inject(method = "typeOf", at = @At("RETURN"), cancellable = true)
    private static void ralvetix$typeOf(ItemStack stack, CallbackInfoReturnable<ItemCassette.TrackType> cir) {
        // Any real track from the original lookup is kept.
        if(cir.getReturnValue() != ItemCassette.TrackType.NULL) return;
        if(stack.getItem() instanceof ItemCassette) {
            // Only ItemCassette stacks are checked here. A null from this mod's table leaves NULL
            // as the result.
            ItemCassette.TrackType track = (ItemCassette.TrackType) SirenItemsSpace.TRACKS.typeOf(stack);
            if(track != null) cir.setReturnValue(track);
        }
    }
}
