// Stand-in for the base mod's com.hbm.packet.toclient.GasFlamePayload: only what ralvetix calls.
package com.hbm.packet.toclient;

import com.hbm.lib.Library;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

// Client effect payload; the client handler only draws, so the stand-in registers no receiver for it.
public record GasFlamePayload(double x, double y, double z, double motionX, double motionY, double motionZ, float scale) implements CustomPacketPayload {
    public static final Type<GasFlamePayload> TYPE = new Type<>(Library.id("gas_flame"));

    @Override
    public Type<GasFlamePayload> type() {
        return TYPE;
    }
}
