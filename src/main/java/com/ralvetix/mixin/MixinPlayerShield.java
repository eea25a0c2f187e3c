/*
 * Adds a second absorption step after the player shield.
 */
package com.ralvetix.mixin;

import com.hbm.handler.PlayerShield;
import com.ralvetix.extprop.SpacePlayerProps;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerShield.class)
public abstract class MixinPlayerShield {
    @Inject(method = "absorb", at = @At("RETURN"), cancellable = true)
    private static void ralvetix$nitanAfterShield(Player player, float damage, CallbackInfoReturnable<Float> cir) {
        // The damage left after the shield, which is the original return value, goes to
        // SpacePlayerProps.absorbNitan. Its result becomes the damage that absorb returns.
        cir.setReturnValue(SpacePlayerProps.absorbNitan(player, cir.getReturnValue()));
    }
}
