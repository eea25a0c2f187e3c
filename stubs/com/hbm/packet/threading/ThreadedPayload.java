// Stand-in for the base mod's com.hbm.packet.threading.ThreadedPayload: only what ralvetix calls.
package com.hbm.packet.threading;

import java.util.function.Function;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

// A payload that writes its own bytes; the wire serialises it once for all of its receivers.
public abstract class ThreadedPayload implements CustomPacketPayload {
    public abstract void toBytes(ByteBuf buf);

    // expected size of the body, to size the buffer
    protected int bodyCapacity() {
        return 64;
    }

    public final ByteBuf encode() {
        ByteBuf buf = Unpooled.buffer(bodyCapacity());
        toBytes(buf);
        return buf;
    }

    protected static <T extends ThreadedPayload> StreamCodec<ByteBuf, T> streamCodec(Function<ByteBuf, T> decoder) {
        return StreamCodec.of((buf, payload) -> payload.toBytes(buf), decoder::apply);
    }
}
