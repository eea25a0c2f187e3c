/*
 * Snapshots the CelestialNukeShockHandler records into a byte array on the sending side and
 * replays them into the same handler on the receiving side. The flow is that of serialises through
 * writeSync, toBytes sends the array as raw bytes, decode takes back every readable byte, and
 * handle passes a wrapped view of the array to readSync.
 */
package com.ralvetix.handler;

import com.hbm.packet.IPayloadHandlerContext;
import com.hbm.packet.threading.ThreadedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Carries the full set of {@link CelestialNukeShockHandler} records, written with the given time and read back
 * through {@code CelestialNukeShockHandler.readSync}.
 */
public final class NukeShockSyncPayload extends ThreadedPayload {

	public static final CustomPacketPayload.Type<NukeShockSyncPayload> TYPE =
			new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("ralvetix", "nuke_shocks"));

	public static final StreamCodec<ByteBuf, NukeShockSyncPayload> STREAM_CODEC =
			streamCodec(NukeShockSyncPayload::decode);

	/** The records, pre-serialised via {@code CelestialNukeShockHandler.writeSync}. */
	private final byte[] data;

	private NukeShockSyncPayload(byte[] data) {
		this.data = data;
	}

	/**
	 * Copies the scratch buffer out into an array of exactly the written size, so the payload
	 * holds only the records; if writeSync wrote 40 bytes, copy has length 40.
	 */
	static NukeShockSyncPayload of(long currentTime) {
		ByteBuf buf = Unpooled.buffer();
		CelestialNukeShockHandler.writeSync(buf, currentTime);
		byte[] copy = new byte[buf.readableBytes()];
		buf.readBytes(copy);
		return new NukeShockSyncPayload(copy);
	}

	/**
	 * toBytes writes no length prefix, so decode treats every remaining readable byte as the body,
	 * and the body must be the last thing in the buffer.
	 */
	private static NukeShockSyncPayload decode(ByteBuf buf) {
		byte[] copy = new byte[buf.readableBytes()];
		buf.readBytes(copy);
		return new NukeShockSyncPayload(copy);
	}

	@Override
	public void toBytes(ByteBuf buf) {
		buf.writeBytes(data);
	}

	@Override
	protected int bodyCapacity() {
		// Reports the same size that toBytes writes.
		return data.length;
	}

	public static void handle(NukeShockSyncPayload payload, IPayloadHandlerContext context) {
		CelestialNukeShockHandler.readSync(Unpooled.wrappedBuffer(payload.data));
	}

	@Override
	public CustomPacketPayload.Type<NukeShockSyncPayload> type() {
		return TYPE;
	}
}
