// Stand-in for the base mod's com.hbm.packet.toclient.CasingPayload: only what ralvetix calls.
package com.hbm.packet.toclient;

import com.hbm.lib.Library;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

// A spent casing for the clients to draw, named as it was registered; the client handler only draws, so the stand-in
// registers no receiver for it.
public record CasingPayload(double x, double y, double z, double motionX, double motionY, double motionZ, String casing) implements CustomPacketPayload {
    public static final Type<CasingPayload> TYPE = new Type<>(Library.id("casing"));

    @Override
    public Type<CasingPayload> type() {
        return TYPE;
    }
}
