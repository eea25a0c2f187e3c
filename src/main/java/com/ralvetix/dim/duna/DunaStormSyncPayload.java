/*
 * Carries one float, the storm intensity, from server to client. `STREAM_CODEC` reads back the
 * float that `toBytes` writes, and `handle` stores it in `DunaDustStorm.clientIntensity`.
 */
package com.ralvetix.dim.duna;

import com.hbm.packet.IPayloadHandlerContext;
import com.hbm.packet.threading.ThreadedPayload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class DunaStormSyncPayload extends ThreadedPayload {
    public static final CustomPacketPayload.Type<DunaStormSyncPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("ralvetix", "duna_dust_storm"));
    public static final StreamCodec<ByteBuf, DunaStormSyncPayload> STREAM_CODEC = streamCodec(buffer -> new DunaStormSyncPayload(buffer.readFloat()));
    private final float intensity;

    DunaStormSyncPayload(float intensity) {
        this.intensity = intensity;
    }

    @Override public void toBytes(ByteBuf buffer) { buffer.writeFloat(intensity); }
    /**
     * Must match exactly what `toBytes` writes, which is one 4-byte float.
     */
    @Override protected int bodyCapacity() { return Float.BYTES; }

    public static void handle(DunaStormSyncPayload message, IPayloadHandlerContext context) {
        // Overwrites a static field with no dimension check, so the last value received wins.
        DunaDustStorm.clientIntensity = message.intensity;
    }

    @Override public CustomPacketPayload.Type<DunaStormSyncPayload> type() { return TYPE; }
}
