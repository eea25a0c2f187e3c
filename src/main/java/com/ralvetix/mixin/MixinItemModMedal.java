/*
 * Redirects the neutronActivateInventory call in the medal's modUpdate to a stub, so that call
 * never acts on the player's inventory.
 */
package com.ralvetix.mixin;

import com.hbm.items.armor.ItemModMedal;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(ItemModMedal.class)
public abstract class MixinItemModMedal {

    // Skips the medal's neutron activation of the player's inventory.
    @Redirect(method = "modUpdate",
        at = @At(value = "INVOKE",
            target = "Lcom/hbm/util/ContaminationUtil;neutronActivateInventory(Lnet/minecraft/world/entity/player/Player;FF)Z"))
    private boolean ralvetix$keepActivation(
        Player player, float radiation, float decay
    ) {
        // The redirected call always reports false back to modUpdate, and the player, radiation
        // and decay arguments are ignored.
        return false;
    }
}
