/*
 * Appends a call to SpaceItemEvents.killedByPlayer at the end of ArmorModHandler.onKilledByPlayer,
 * passing the same killed entity.
 */
package com.ralvetix.mixin;

import com.hbm.handler.ArmorModHandler;
import com.ralvetix.handler.SpaceItemEvents;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ArmorModHandler.class)
public abstract class MixinArmorModHandler {

    /**
     * TAIL runs after the original body, so the added handling follows the ordinary kill handling
     * rather than replacing it.
     */
    @Inject(method = "onKilledByPlayer", at = @At("TAIL"))
    private static void ralvetix$villagerFlesh(LivingEntity entity, CallbackInfo ci) {
        SpaceItemEvents.killedByPlayer(entity);
    }
}
