/*
 * Adjusts `BobmazonSignHandler.onSignUsed`: the pickup delay it gives an `ItemEntity` is forced to
 * 1 tick. Each call that returns true is also reported to `SpaceItemEvents.hiddenCatalogObtained`
 * with the player and the sign's position.
 */
package com.ralvetix.mixin;

import com.hbm.handler.BobmazonSignHandler;
import com.ralvetix.handler.SpaceItemEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Applies sign-purchase special cases to the catalogue handler. */
@Mixin(BobmazonSignHandler.class)
public abstract class MixinBobmazonSignHandler {

    /**
     * Index 0 is the only argument, so every `setPickUpDelay` call in `onSignUsed` gets 1,
     * whatever delay it passed.
     */
    @ModifyArg(method = "onSignUsed", index = 0,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/item/ItemEntity;setPickUpDelay(I)V"))
    private static int ralvetix$oneTickPickup(int delay) {
        return 1;
    }

    /**
     * `RETURN` matches each return point, so any path that yields true reports the purchase; false
     * results are ignored.
     */
    @Inject(method = "onSignUsed", at = @At("RETURN"))
    private static void ralvetix$catalogLog(Level level, BlockPos pos, Player player,
                                      CallbackInfoReturnable<Boolean> returned) {
        if (returned.getReturnValue()) {
            SpaceItemEvents.hiddenCatalogObtained(player, pos);
        }
    }
}
