/*
 * Turns the invasion trait's client warning into an alarm sound and a red chat message for the
 * local player, once install has set the hook.
 */
package com.ralvetix.client;

import com.ralvetix.dim.trait.CBT_Invasion;
import com.ralvetix.sound.ModSoundsSpace;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public final class InvasionWarning {

    private InvasionWarning() {}

    /** Hooks the invasion trait's client warning. */
    public static void install() {
        CBT_Invasion.CLIENT_WARNING = InvasionWarning::warn;
    }

    private static void warn() {
        LocalPlayer player = Minecraft.getInstance().player;
        // Returns quietly when there is no local player.
        if (player == null) return;
        // Volume 10, pitch 1.
        player.playSound(ModSoundsSpace.ALARM_PING.get(), 10, 1);
        player.sendSystemMessage(Component.translatable("invasion.ralvetix.incoming").withStyle(ChatFormatting.RED));
    }
}
