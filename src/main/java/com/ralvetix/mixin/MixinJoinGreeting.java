/*
 * Replaces the join greeting with the chat.ralvetix.loaded translation by cancelling message at
 * its start, so the original body never builds its own component.
 */
package com.ralvetix.mixin;

import com.hbm.handler.JoinGreeting;

import net.minecraft.SharedConstants;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(JoinGreeting.class)
public abstract class MixinJoinGreeting {

    /**
     * Both version values are turned into strings and passed as the translation's first and second
     * arguments, in that order.
     */
    @Inject(method = "message", at = @At("HEAD"), cancellable = true)
    private static void ralvetix$message(CallbackInfoReturnable<Component> cir) {
        // Throws if no mod with id "ralvetix" is loaded; the message gets this mod's version and
        // the game version.
        cir.setReturnValue(Component.translatable("chat.ralvetix.loaded",
            ((ModContainer) ModList.get().getModContainerById("ralvetix").orElseThrow()).getModInfo().getVersion().toString(),
            SharedConstants.getCurrentVersion().getName()));
    }
}
