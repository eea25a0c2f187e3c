/*
 * Lets this duck be removed only under repeated kill or discard attempts while the server safety
 * setting is on. Each such attempt on the server adds 2 to a per-entity counter and is cancelled.
 * Once the counter passes 20, the removal goes through. Every AI step lowers the counter by 1
 * toward 0, so sparse attempts fade. Eleven attempts with no step between them reach 22 and remove
 * it.
 */
package com.ralvetix.mixin;

import com.hbm.entity.mob.EntityDuck;
import com.hbm.entity.mob.EntityQuackos;
import com.ralvetix.data.SpaceData;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityQuackos.class)
public abstract class MixinEntityQuackos extends EntityDuck {

    @Unique private int ralvetix$killCounter;

    private MixinEntityQuackos(EntityType<? extends EntityDuck> type, Level world) { super(type, world); }

    @Inject(method = "remove", at = @At("HEAD"), cancellable = true)
    private void ralvetix$cullable(Entity.RemovalReason reason, CallbackInfo ci) {
        // Client calls, other removal reasons, and calls made with the setting off pass straight
        // to the original method.
        if(!level().isClientSide() && (reason == RemovalReason.KILLED || reason == RemovalReason.DISCARDED) && (boolean) SpaceData.SERVER_SAFETY.get()) {
            ralvetix$killCounter += 2;
            // super resolves to the parent duck class, so the cancelled target method is bypassed
            // rather than re-entered.
            if(ralvetix$killCounter > 20) super.remove(reason);
            ci.cancel();
        }
    }

    @Inject(method = "aiStep", at = @At("TAIL"))
    private void ralvetix$cool(CallbackInfo ci) {
        if(ralvetix$killCounter > 0) ralvetix$killCounter--;
    }
}
