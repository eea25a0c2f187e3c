/*
 * Carries a client's requested orbit settings for the satellite item in its main hand and applies
 * them on the server. The fields go over the wire in a fixed order: owner, altitude, inclination,
 * phase offset, blink flag, blink period, then three integer color channels. toBytes writes them
 * in that order and STREAM_CODEC reads them back the same way. handle checks that the sender holds
 * a space satellite and replaces the stack's orbit component with one built from the payload, with
 * inclination, altitude and color clamped and the owner taken from the stored orbit or the sender.
 */
package com.ralvetix.saveddata.satellites;

import com.hbm.packet.IPayloadHandlerContext;
import com.hbm.packet.threading.ThreadedPayload;
import com.hbm.saveddata.satellites.SatelliteType;
import com.ralvetix.items.ModDataComponentsSpace;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.Utf8String;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/// Sent by the client to change the orbit settings of the satellite item in the main hand
public final class SatelliteSettingsPayload extends ThreadedPayload {

	public static final CustomPacketPayload.Type<SatelliteSettingsPayload> TYPE =
			new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("ralvetix", "satellite_settings"));

	/**
	 * Each read must match the write order in toBytes, or every later field is misread; the owner
	 * string uses the same 32767 limit on both sides.
	 */
	public static final StreamCodec<ByteBuf, SatelliteSettingsPayload> STREAM_CODEC = streamCodec(buf -> new SatelliteSettingsPayload(
			Utf8String.read(buf, 32767), buf.readFloat(), buf.readFloat(), buf.readFloat(),
			buf.readBoolean(), buf.readFloat(),
			buf.readInt(), buf.readInt(), buf.readInt()));

	private final String owner;
	private final float altitude;
	private final float inclination;
	private final float phaseOffset;
	private final boolean blinking;
	private final float blinkPeriod;
	private final int red;
	private final int green;
	private final int blue;

	public SatelliteSettingsPayload(final String owner, final float altitude, final float inclination, final float phaseOffset,
			final boolean blinking, final float blinkPeriod, final int red, final int green, final int blue) {
		this.owner = owner;
		this.altitude = altitude;
		this.inclination = inclination;
		this.phaseOffset = phaseOffset;
		this.blinking = blinking;
		this.blinkPeriod = blinkPeriod;
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	@Override public void toBytes(final ByteBuf buf) {
		Utf8String.write(buf, this.owner, 32767);
		buf.writeFloat(this.altitude);
		buf.writeFloat(this.inclination);
		buf.writeFloat(this.phaseOffset);
		buf.writeBoolean(this.blinking);
		buf.writeFloat(this.blinkPeriod);
		buf.writeInt(this.red);
		buf.writeInt(this.green);
		buf.writeInt(this.blue);
	}

	/// Applies the settings to the held stack if it is a space satellite.
	public static void handle(final SatelliteSettingsPayload payload, final IPayloadHandlerContext context) {
		// Payloads whose context player is not a server player are dropped.
		if(!(context.player() instanceof final ServerPlayer player)) return;
		final ItemStack stack = player.getMainHandItem();
		final SatelliteType type = SatelliteType.fromStack(stack);
		// Stacks that are not satellites (type null) and satellite types not registered as space
		// types are left unchanged.
		if (type == null || !SatellitesSpace.isSpace(type)) return;

		// A stack without an orbit component is treated as having its type's default orbit, so the
		// owner comparison below always has a stored owner.
		final SatelliteOrbit old = stack.getOrDefault(ModDataComponentsSpace.SATELLITE_ORBIT.get(), SatellitesSpace.defaults(type));
		//* the payload cannot name an arbitrary owner - if it differs from the stored one, the sender becomes the owner
		final String owner = payload.owner.equals(old.owner()) ? old.owner() : player.getName().getString();
		// The SatelliteOrbit constructor takes inclination before altitude, the reverse of the
		// wire order. Phase offset, blink flag and blink period are passed unchanged. Each color
		// is clamped to 0..255 and divided by 255: 300 gives 1.0, 128 gives about 0.502 and -5
		// gives 0.
		stack.set(ModDataComponentsSpace.SATELLITE_ORBIT.get(), new SatelliteOrbit(
				Mth.clamp(payload.inclination, SatelliteOrbit.MIN_INCLINATION, SatelliteOrbit.MAX_INCLINATION),
				Mth.clamp(payload.altitude, SatelliteOrbit.MIN_ALTITUDE_KM, SatelliteOrbit.MAX_ALTITUDE_KM),
				payload.phaseOffset,
				payload.blinking,
				payload.blinkPeriod,
				owner,
				Mth.clamp(payload.red, 0, 255) / 255f,
				Mth.clamp(payload.green, 0, 255) / 255f,
				Mth.clamp(payload.blue, 0, 255) / 255f));
	}

	@Override public CustomPacketPayload.Type<SatelliteSettingsPayload> type() {
		return TYPE;
	}
}
