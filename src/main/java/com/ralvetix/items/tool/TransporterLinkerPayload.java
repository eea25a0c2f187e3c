/*
 * Sends the clicked transporter and the stack's resolved transporters to the client, where handle
 * passes them to ItemTransporterLinker.OPEN_SCREEN. The wire format is the clicked transporter,
 * then an int count, then that many transporters, each encoded by TransporterInfo.
 */
package com.ralvetix.items.tool;

import com.hbm.packet.IPayloadHandlerContext;
import com.hbm.packet.threading.ThreadedPayload;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class TransporterLinkerPayload extends ThreadedPayload {

    public static final CustomPacketPayload.Type<TransporterLinkerPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("ralvetix", "transporter_linker")
    );

    public static final StreamCodec<ByteBuf, TransporterLinkerPayload> STREAM_CODEC = streamCodec(TransporterLinkerPayload::decode);

    private final TransporterInfo from;
    private final List<TransporterInfo> transporters;

    public TransporterLinkerPayload(TransporterInfo from, List<TransporterInfo> transporters) {
        this.from = from;
        this.transporters = transporters;
    }

    private static TransporterLinkerPayload decode(ByteBuf buf) {
        // Mirrors toBytes step for step. The count read here is the list size written there, so
        // the two methods must change together.
        TransporterInfo from = TransporterInfo.read(buf);
        int amount = buf.readInt();
        List<TransporterInfo> transporters = new ArrayList<>(amount);
        for (int i = 0; i < amount; i++) transporters.add(TransporterInfo.read(buf));
        return new TransporterLinkerPayload(from, transporters);
    }

    @Override
    public void toBytes(ByteBuf buf) {

        from.write(buf);

        buf.writeInt(transporters.size());
        for (TransporterInfo transporter : transporters) transporter.write(buf);

    }

    @SuppressWarnings("unused")
    public static void handle(TransporterLinkerPayload packet, IPayloadHandlerContext ctx) {
        // Only forwards the data; what happens next depends on the consumer stored in OPEN_SCREEN
        // at that moment.
        ItemTransporterLinker.OPEN_SCREEN.accept(packet.from, packet.transporters);
    }

    @Override
    public Type<TransporterLinkerPayload> type() {
        return TYPE;
    }

}
