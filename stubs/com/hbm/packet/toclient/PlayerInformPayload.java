// Stand-in for the base mod's com.hbm.packet.toclient.PlayerInformPayload: only what ralvetix calls.
package com.hbm.packet.toclient;

import com.hbm.lib.Library;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

// Client effect payload; the client handler only draws, so the stand-in registers no receiver for it.
public record PlayerInformPayload(Component message, int id, int millis) implements CustomPacketPayload {
    public static final Type<PlayerInformPayload> TYPE = new Type<>(Library.id("player_inform"));

    @Override
    public Type<PlayerInformPayload> type() {
        return TYPE;
    }
}
