/*
 * Takes over client jetpack movement for the DNS jetpack kind. At the first read of the DNS enum
 * constant inside jetpack, the handler sets the player's motion from the suit flight glide helper
 * and cancels the rest of the method. Every other kind falls through to the original code.
 */
package com.ralvetix.mixin.client;

import com.hbm.client.ArmorMovementHandler;
import com.hbm.extprop.HbmPlayerProps;
import com.hbm.items.armor.ArmorSuitEffects;
import com.ralvetix.items.armor.SuitFlightSpace;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ArmorMovementHandler.class)
public abstract class MixinArmorMovementHandler {
    /**
     * Shadowed input readers bound to the target class's own methods; these bodies never run.
     */
    @Shadow private static float forwardInput() { throw new AssertionError(); }
    @Shadow private static float strafeInput() { throw new AssertionError(); }

    @Inject(method = "jetpack",
            cancellable = true,
            at = @At(value = "FIELD",
                    target = "Lcom/hbm/items/armor/ArmorSuitEffects$Jetpack;DNS:Lcom/hbm/items/armor/ArmorSuitEffects$Jetpack;",
                    ordinal = 0))
    private static void ralvetix$dnsGlide(LocalPlayer player, ArmorSuitEffects.Jetpack kind, CallbackInfo ci,
            @Local(ordinal = 0) Vec3 motion, @Local HbmPlayerProps props, @Local(ordinal = 0) float gravity) {
        // The injection point is only where DNS is first referenced, not a guarantee that kind is
        // DNS, so the check is still needed.
        if (kind != ArmorSuitEffects.Jetpack.DNS) return;
        // The glide uses the captured motion, the backpack toggle, the current forward and strafe
        // input, and the method's first float local as gravity.
        player.setDeltaMovement(SuitFlightSpace.dnsGlide(player, motion, props.enableBackpack,
                forwardInput(), strafeInput(), gravity));
        ci.cancel();
    }
}
