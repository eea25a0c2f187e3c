/*
 * Snapshots the server's celestial-body traits, the stations orbiting one dimension and the time
 * multiplier into a byte array, sends that array as is, and parses it on receipt. The layout that
 * of writes is the layout read consumes, in the same order: a body count; for each body its name,
 * a presence flag, a trait count and then traitList index plus trait bytes per trait; then a
 * station count with dX and dZ pairs; then the multiplier. handle merges the parsed traits into a
 * copy of the client trait map, then replaces the client traits and the orbiting station list.
 */
package com.ralvetix.dim;

import com.hbm.packet.IPayloadHandlerContext;
import com.hbm.packet.threading.ThreadedPayload;
import com.ralvetix.dim.orbit.OrbitalStation;
import com.ralvetix.dim.trait.CelestialBodyTrait;
import com.ralvetix.util.AstronomyUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.Utf8String;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Full solar-system trait sync: every celestial body with its traits serialized by
 * {@link CelestialBodyTrait#traitList} index, the orbiting stations of the given dimension,
 * and the celestial time multiplier.
 */
public final class SolarSystemSyncPayload extends ThreadedPayload
{

	public static final CustomPacketPayload.Type<SolarSystemSyncPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("ralvetix", "solar_system"));

	/**
	 * Decoding only takes the raw bytes; parsing waits until read.
	 */
	public static final StreamCodec<ByteBuf, SolarSystemSyncPayload> STREAM_CODEC = streamCodec(b -> decode(b));

	private final byte[] data;

	private SolarSystemSyncPayload(byte[] data)
	{
		this.data = data;
	}

	/** Builds the sync with the stations orbiting {@code dimension}. */
	public static SolarSystemSyncPayload of(SolarSystemWorldSavedData solarSystem, ResourceKey<Level> dimension)
	{
		ByteBuf buf = Unpooled.buffer();

		List<CelestialBody> bodies = new ArrayList<>(CelestialBody.getAllBodies());
		buf.writeInt(bodies.size());

		for(CelestialBody body : bodies)
		{
			Utf8String.write(buf, body.name, Short.MAX_VALUE);

			Map<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> traits = solarSystem.getTraits(body.name);

			if(traits != null)
			{
				buf.writeBoolean(true);
				// read loops exactly this many times, expecting that many index-and-trait entries
				// to follow.
				buf.writeInt(traits.size());

				// Each trait is written as its traitList index followed by its own bytes, so both
				// sides must share one traitList order; a trait at index 2 goes out as int 2 and
				// then its data.
				for(int i = 0; i < CelestialBodyTrait.traitList.size(); ++i)
				{
					CelestialBodyTrait trait = traits.get(CelestialBodyTrait.traitList.get(i));
					if(trait != null)
					{
						buf.writeInt(i);
						trait.writeToBytes(buf);
					}
				}
			}
			else
			{
				// A false flag makes read drop whatever traits the client holds for this body.
				buf.writeBoolean(false);
			}
		}

		List<OrbitalStation> stations = new ArrayList<>();

		for(OrbitalStation station : solarSystem.getStations().values())
		{
			// Only existing stations orbiting the given dimension are sent; read receives no
			// others.
			if(station.hasStation && station.orbiting.dimension == dimension)
			{
				stations.add(station);
			}
		}

		buf.writeInt(stations.size());
		for(OrbitalStation station : stations)
		{
			buf.writeInt(station.dX);
			buf.writeInt(station.dZ);
		}

		buf.writeLong(AstronomyUtil.TIME_MULTIPLIER);

		// Copies the readable bytes into a plain array owned by the payload.
		byte[] data = new byte[buf.readableBytes()];
		buf.readBytes(data);
		return new SolarSystemSyncPayload(data);
	}

	private static SolarSystemSyncPayload decode(ByteBuf buf)
	{
		// Every remaining byte of the incoming buffer becomes the body.
		byte[] data = new byte[buf.readableBytes()];
		buf.readBytes(data);
		return new SolarSystemSyncPayload(data);
	}

	@Override
	public void toBytes(ByteBuf buf)
	{
		buf.writeBytes(data);
	}

	@Override
	protected int bodyCapacity()
	{
		return data.length;
	}

	public static void handle(SolarSystemSyncPayload payload, IPayloadHandlerContext context)
	{
		// Bodies the server did not list keep their previous entries, since read only touches
		// names it reads.
		Map<String, HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait>> traitMap = new HashMap<>(SolarSystemWorldSavedData.clientTraits());
		List<OrbitalStation> stations = new ArrayList<>();

		read(payload, traitMap, stations);

		SolarSystemWorldSavedData.updateClientTraits(traitMap);
		// The station list is replaced wholesale, not merged.
		OrbitalStation.orbitingStations = stations;
	}

	public static void read(
		SolarSystemSyncPayload payload,
		Map<String, HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait>> traitMap,
		List<OrbitalStation> stations)
	{
		ByteBuf buf = Unpooled.wrappedBuffer(payload.data);

		int bodies = buf.readInt();

		for(int b = 0; b < bodies; ++b)
		{
			String name = Utf8String.read(buf, Short.MAX_VALUE);

			if(buf.readBoolean())
			{
				// Existing trait objects are refilled in place; create runs only for classes the
				// client lacks.
				HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> traits = traitMap.computeIfAbsent(name, k -> new HashMap<>());
				List<Class<? extends CelestialBodyTrait>> sentTraits = new ArrayList<>();

				int traitCount = buf.readInt();
				for(int i = 0; i < traitCount; ++i)
				{
					Class<? extends CelestialBodyTrait> clazz = CelestialBodyTrait.traitList.get(buf.readInt());

					sentTraits.add(clazz);

					CelestialBodyTrait trait = traits.get(clazz);
					if(trait == null)
					{
						trait = CelestialBodyTrait.create(clazz);
					}

					trait.readFromBytes(buf);

					traits.put(clazz, trait);
				}

				// Traits the server did not send are dropped: a body holding traits A and B that
				// receives only A ends with just A.
				traits.keySet().removeIf(traitClass -> !sentTraits.contains(traitClass));
			}
			else
			{
				traitMap.remove(name);
			}
		}

		int count = buf.readInt();
		for(int i = 0; i < count; ++i)
		{
			// Java evaluates arguments left to right, so the first readInt is dX and the second is
			// dZ, matching of.
			stations.add(new OrbitalStation(null, buf.readInt(), buf.readInt()));
		}

		// Reject a non-positive time multiplier
		long multiplier = buf.readLong();
		if(multiplier < 1)
		{
			// By this point traitMap and stations are already filled, but handle has not yet
			// applied them, so this throw leaves the client's traits, stations and multiplier
			// unchanged.
			throw new IllegalStateException("invalid celestial time multiplier " + multiplier);
		}
		AstronomyUtil.TIME_MULTIPLIER = multiplier;
	}

	@Override
	public CustomPacketPayload.Type<SolarSystemSyncPayload> type() {
		return TYPE;
	}
}
