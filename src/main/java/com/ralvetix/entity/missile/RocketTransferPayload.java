/*
 * Carries a serialized OrbitalStation as a raw byte array from server to client, where the handler
 * replaces the client's current station with the decoded one. The body has no length prefix:
 * decode takes every readable byte left in the buffer, and toBytes writes the array back
 * unchanged.
 */
package com.ralvetix.entity.missile;

import com.hbm.packet.IPayloadHandlerContext;
import com.hbm.packet.threading.ThreadedPayload;
import com.ralvetix.dim.orbit.OrbitalStation;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class RocketTransferPayload extends ThreadedPayload {
    public static final Type<RocketTransferPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("ralvetix", "rocket_transfer"));
    public static final StreamCodec<ByteBuf, RocketTransferPayload> STREAM_CODEC =
            streamCodec(RocketTransferPayload::decode);

    private final byte[] data;

    private RocketTransferPayload(byte[] data) {
        this.data = data;
    }

    /**
     * Serializes into a temporary buffer and copies out exactly its readable bytes. The finally
     * block releases the buffer even when serialize throws.
     */
    public static RocketTransferPayload of(OrbitalStation station) {
        ByteBuf buf = Unpooled.buffer();
        try {
            station.serialize(buf);
            byte[] data = new byte[buf.readableBytes()];
            buf.readBytes(data);
            return new RocketTransferPayload(data);
        } finally {
            buf.release();
        }
    }

    private static RocketTransferPayload decode(ByteBuf buf) {
        byte[] data = new byte[buf.readableBytes()];
        buf.readBytes(data);
        return new RocketTransferPayload(data);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeBytes(this.data);
    }

    /**
     * The body size is the byte count, which equals what toBytes writes.
     */
    @Override
    protected int bodyCapacity() {
        return this.data.length;
    }

    /**
     * Overwrites the shared static clientStation each time a payload arrives, dropping the
     * previous station.
     */
    public static void handle(RocketTransferPayload p, IPayloadHandlerContext ctx) {
        OrbitalStation.clientStation = com.ralvetix.dim.orbit.OrbitalStation.deserialize(io.netty.buffer.Unpooled.wrappedBuffer(p.data));
    }

    @Override
    public Type<RocketTransferPayload> type() {
        return TYPE;
    }
}
