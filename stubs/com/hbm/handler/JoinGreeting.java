// Stand-in for the base mod's com.hbm.handler.JoinGreeting: only what ralvetix calls.
package com.hbm.handler;

import net.minecraft.network.chat.Component;

public final class JoinGreeting {
    private JoinGreeting() {}

    public static Component message() {
        return Component.translatable("chat.hbm.loaded");
    }
}
