// Stand-in for the base mod's com.hbm.client.ArmorMovementHandler: only what ralvetix calls.
package com.hbm.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class ArmorMovementHandler {
    private ArmorMovementHandler() {
    }

    private static float forwardInput() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player == null ? 0.0F : player.input.forwardImpulse;
    }

    private static float strafeInput() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player == null ? 0.0F : player.input.leftImpulse;
    }
}
