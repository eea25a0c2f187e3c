// Stand-in for the base mod's com.hbm.packet.toclient.JetpackParticlePayload: only what ralvetix calls.
package com.hbm.packet.toclient;

import com.hbm.lib.Library;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

// Client effect payload; the client handler only draws, so the stand-in registers no receiver for it.
public record JetpackParticlePayload(int entityId, int mode) implements CustomPacketPayload {
    public static final Type<JetpackParticlePayload> TYPE = new Type<>(Library.id("jetpack_particle"));

    @Override
    public Type<JetpackParticlePayload> type() {
        return TYPE;
    }
}
