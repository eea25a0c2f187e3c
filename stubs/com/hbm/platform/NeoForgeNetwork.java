// Stand-in for the base mod's com.hbm.platform.NeoForgeNetwork: only what ralvetix calls.
package com.hbm.platform;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import com.hbm.packet.IPayloadHandlerContext;
import com.hbm.packet.PayloadHandlerThread;
import com.hbm.packet.toserver.NbtControlPayload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

// The payload types each direction knows, with their codecs and handlers; PacketWire delivers through them.
public final class NeoForgeNetwork {
    public static final List<Registration<?>> clientbound = new ArrayList<>();
    public static final List<Registration<?>> serverbound = new ArrayList<>();

    static {
        serverbound.add(new Registration<>(NbtControlPayload.TYPE, null, NbtControlPayload::handle, PayloadHandlerThread.MAIN));
    }

    private NeoForgeNetwork() {}

    // codec: null for payloads handed over as they are
    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, BiConsumer<T, IPayloadHandlerContext> handler, PayloadHandlerThread thread) {}
}
