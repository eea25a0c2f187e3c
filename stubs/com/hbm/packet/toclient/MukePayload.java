// Stand-in for the base mod's com.hbm.packet.toclient.MukePayload: only what ralvetix calls.
package com.hbm.packet.toclient;

import com.hbm.lib.Library;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

// Client effect payload; the client handler only draws, so the stand-in registers no receiver for it.
public record MukePayload(double x, double y, double z, boolean balefire, boolean large) implements CustomPacketPayload {
    public static final Type<MukePayload> TYPE = new Type<>(Library.id("muke"));

    @Override
    public Type<MukePayload> type() {
        return TYPE;
    }
}
