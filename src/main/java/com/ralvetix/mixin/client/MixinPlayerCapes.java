/*
 * Filters the result of the cape lookup for a player, so the TEST texture is never handed back to
 * callers.
 */
package com.ralvetix.mixin.client;

import com.hbm.backport.client.core.ClientAsset;
import com.hbm.client.render.PlayerCapes;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(PlayerCapes.class)
public abstract class MixinPlayerCapes {
    @Shadow @Final private static ClientAsset.ResourceTexture TEST;

    @ModifyReturnValue(method = "forPlayer", at = @At("RETURN"))
    private static ClientAsset.ResourceTexture ralvetix$noTestCape(ClientAsset.ResourceTexture cape) {
        // Compared by identity against the shadowed final texture; any other cape, including null,
        // passes through unchanged.
        return cape == TEST ? null : cape;
    }
}
