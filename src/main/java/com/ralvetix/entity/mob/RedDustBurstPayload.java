/*
 * Carries a red dust particle burst from server to clients as a position, a particle count and a
 * motion value. toBytes and decode write and read the fields in the same order. On receipt, handle
 * passes the payload to the RedDustBurst particle spawner.
 */
package com.ralvetix.entity.mob;

import com.hbm.packet.IPayloadHandlerContext;
import com.hbm.packet.threading.ThreadedPayload;
import com.ralvetix.client.particle.RedDustBurst;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class RedDustBurstPayload extends ThreadedPayload {
    /**
     * Channel id ralvetix:red_dust_burst.
     */
    public static final CustomPacketPayload.Type<RedDustBurstPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("ralvetix", "red_dust_burst")
    );

    public static final StreamCodec<ByteBuf, RedDustBurstPayload> STREAM_CODEC =
            streamCodec(RedDustBurstPayload::decode);

    public final double x;
    public final double y;
    public final double z;
    /**
     * Sent as one byte and read back signed, so only values from -128 to 127 arrive unchanged.
     */
    public final int count;
    public final double motion;

    public RedDustBurstPayload(double x, double y, double z, int count, double motion) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.count = count;
        this.motion = motion;
    }

    /**
     * The read order must match toBytes: three doubles, one byte, then one double.
     */
    private static RedDustBurstPayload decode(ByteBuf buf) {
        return new RedDustBurstPayload(
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readByte(),
                buf.readDouble()
        );
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeByte(count);
        buf.writeDouble(motion);
    }

    @Override
    protected int bodyCapacity() {
        // Exact body size: 3 × 8 + 1 + 8 = 33 bytes.
        return 3 * Double.BYTES + Byte.BYTES + Double.BYTES;
    }

    public static void handle(RedDustBurstPayload payload, IPayloadHandlerContext context) {
        RedDustBurst.spawn(payload);
    }

    @Override
    public Type<RedDustBurstPayload> type() {
        return TYPE;
    }
}
