/*
 * Builds on the server a byte snapshot of the space satellites of every level, and on the client
 * parses it into immutable per-level maps that are handed to ClientSatellites.replace. The layout
 * is a level count, then for each level its dimension id and satellite count, then for each
 * satellite its frequency, type name and orbit encoded with SatelliteOrbit.STREAM_CODEC. The
 * encoding happens only in of. The codec's decode and toBytes just copy the raw bytes, and read
 * does the parsing, so of and read must keep the same layout.
 */
package com.ralvetix.saveddata.satellites;

import com.hbm.packet.IPayloadHandlerContext;
import com.hbm.packet.threading.ThreadedPayload;
import com.hbm.saveddata.SatelliteSavedData;
import com.hbm.saveddata.satellites.Satellite;
import com.hbm.saveddata.satellites.SatelliteType;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.Utf8String;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/// Sends the space satellites of every level to the client, which has no SatelliteSavedData of its own.
public final class SatelliteSyncPayload extends ThreadedPayload {

	public static final CustomPacketPayload.Type<SatelliteSyncPayload> TYPE =
			new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("ralvetix", "satellites"));

	/**
	 * Decoding stores the bytes unparsed; the structure is only read in handle through read.
	 */
	public static final StreamCodec<ByteBuf, SatelliteSyncPayload> STREAM_CODEC = streamCodec(buf -> decode(buf));

	/**
	 * The encoded snapshot; toBytes writes it back out unchanged.
	 */
	private final byte[] data;

	private SatelliteSyncPayload(final byte[] data) {
		this.data = data;
	}

	/// Snapshot of all space satellites, grouped by the levels that have any
	public static SatelliteSyncPayload of(final MinecraftServer server) {
		// Levels without space satellites are left out, so the level count written below matches
		// the number of level sections that follow. Each kept level's list is computed again in
		// the loop below.
		final List<ServerLevel> levels = new ArrayList<>();
		for(final ServerLevel level : server.getAllLevels()) {
			if(!spaceSatellites(level).isEmpty()) levels.add(level);
		}

		// The snapshot is built in a growable heap buffer, then copied into an array of exactly
		// the written length.
		final ByteBuf buf = Unpooled.buffer();
		buf.writeInt(levels.size());
		for(final ServerLevel level : levels) {
			Utf8String.write(buf, level.dimension().location().toString(), 32767);
			final List<Map.Entry<Integer, Satellite>> satellites = spaceSatellites(level);
			buf.writeInt(satellites.size());
			for(final Map.Entry<Integer, Satellite> entry : satellites) {
				buf.writeInt(entry.getKey());
				Utf8String.write(buf, entry.getValue().type().getSerializedName(), 32767);
				SatelliteOrbit.STREAM_CODEC.encode(buf, SatellitesSpace.orbit(entry.getValue()));
			}
		}

		final byte[] data = new byte[buf.readableBytes()];
		buf.readBytes(data);
		return new SatelliteSyncPayload(data);
	}

	/**
	 * Collects the saved-data entries of the level, keyed by frequency, whose type is a registered
	 * space type.
	 */
	private static List<Map.Entry<Integer, Satellite>> spaceSatellites(final ServerLevel level) {
		final List<Map.Entry<Integer, Satellite>> satellites = new ArrayList<>();
		for(final Map.Entry<Integer, Satellite> entry : SatelliteSavedData.get(level).sats.entrySet()) {
			if(SatellitesSpace.isSpace(entry.getValue().type())) satellites.add(entry);
		}
		return satellites;
	}

	/// Only copies the wire bytes; they are parsed later by read.
	private static SatelliteSyncPayload decode(final ByteBuf buf) {
		final byte[] data = new byte[buf.readableBytes()];
		buf.readBytes(data);
		return new SatelliteSyncPayload(data);
	}

	@Override public void toBytes(final ByteBuf buf) {
		buf.writeBytes(this.data);
	}

	/**
	 * Reports the length of the snapshot bytes that toBytes writes.
	 */
	@Override protected int bodyCapacity() {
		return this.data.length;
	}

	public static void handle(final SatelliteSyncPayload payload, final IPayloadHandlerContext context) {
		// The parsed snapshot for all levels is passed to replace as a whole.
		ClientSatellites.replace(read(payload));
	}

	/// Parses the full snapshot. A satellite type this client does not know is an error.
	public static Map<ResourceKey<Level>, Map<Integer, ClientSatellites.Entry>> read(final SatelliteSyncPayload payload) {
		final ByteBuf buf = Unpooled.wrappedBuffer(payload.data);
		// A lookup from serialized name to type, rebuilt on each call.
		final Map<String, SatelliteType> types = new HashMap<>();
		for(final SatelliteType type : SatelliteType.values()) types.put(type.getSerializedName(), type);

		final Map<ResourceKey<Level>, Map<Integer, ClientSatellites.Entry>> byLevel = new HashMap<>();
		final int levels = buf.readInt();
		for(int l = 0; l < levels; l++) {
			final ResourceKey<Level> level = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(Utf8String.read(buf, 32767)));
			final Map<Integer, ClientSatellites.Entry> satellites = new HashMap<>();
			final int count = buf.readInt();
			for(int i = 0; i < count; i++) {
				final int freq = buf.readInt();
				final SatelliteType type = types.get(Utf8String.read(buf, 32767));
				// The orbit is decoded before the type is checked, which keeps the buffer position
				// on the next entry.
				final SatelliteOrbit orbit = SatelliteOrbit.STREAM_CODEC.decode(buf);
				// A single unknown type name aborts the whole snapshot.
				if(type == null) throw new IllegalStateException("the server sent a satellite kind this client lacks");
				// If a frequency repeats within a level, the later entry replaces the earlier one.
				satellites.put(freq, new ClientSatellites.Entry(type, orbit));
			}
			// Immutable copies are stored; a snapshot with a level count of zero yields an empty
			// map.
			byLevel.put(level, Map.copyOf(satellites));
		}
		return Map.copyOf(byLevel);
	}

	@Override public CustomPacketPayload.Type<SatelliteSyncPayload> type() {
		return TYPE;
	}
}
