/*
 * Carries one particle burst from server to client. toBytes writes the fields at fixed widths,
 * decode reads them back in the same order, and on arrival handle passes the whole payload to
 * SpinlaunchBurst.spawn.
 */
package com.ralvetix.handler;

import com.hbm.packet.IPayloadHandlerContext;
import com.hbm.packet.threading.ThreadedPayload;
import com.ralvetix.client.particle.SpinlaunchBurst;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server-to-client trigger for one spinlaunch particle burst.
 */
public final class SpinlaunchPayload extends ThreadedPayload {

	public static final CustomPacketPayload.Type<SpinlaunchPayload> TYPE = new CustomPacketPayload.Type<>(
			ResourceLocation.fromNamespaceAndPath("ralvetix", "spinlaunch"));

	public static final StreamCodec<ByteBuf, SpinlaunchPayload> STREAM_CODEC =
			streamCodec(SpinlaunchPayload::decode);

	public final double x, y, z;
	public final int count;
	public final float scale;
	public final double motionX, motionY, motionZ;
	public final int maxAge;

	public SpinlaunchPayload(double x, double y, double z, int count, float scale,
	                          double motionX, double motionY, double motionZ, int maxAge) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.count = count;
		this.scale = scale;
		this.motionX = motionX;
		this.motionY = motionY;
		this.motionZ = motionZ;
		this.maxAge = maxAge;
	}

	/**
	 * Reads must follow the exact order and widths of toBytes. count comes back as a signed byte
	 * and maxAge as a signed short, so only values from -128 to 127 and from -32768 to 32767
	 * round-trip unchanged.
	 */
	private static SpinlaunchPayload decode(ByteBuf buf) {
		return new SpinlaunchPayload(
				buf.readDouble(), buf.readDouble(), buf.readDouble(),
				buf.readByte(),
				buf.readFloat(),
				buf.readDouble(), buf.readDouble(), buf.readDouble(),
				buf.readShort()
		);
	}

	@Override
	public void toBytes(ByteBuf buf) {
		buf.writeDouble(x);
		buf.writeDouble(y);
		buf.writeDouble(z);
		buf.writeByte(count);
		buf.writeFloat(scale);
		buf.writeDouble(motionX);
		buf.writeDouble(motionY);
		buf.writeDouble(motionZ);
		buf.writeShort(maxAge);
	}

	@Override
	protected int bodyCapacity() {
		// This is the exact body size written by toBytes: six doubles at 48 bytes, plus the byte,
		// float and short at 1 + 4 + 2 bytes, gives 55.
		return 55;
	}

	public static void handle(SpinlaunchPayload payload, IPayloadHandlerContext ctx) {
		SpinlaunchBurst.spawn(payload);
	}

	@Override
	public CustomPacketPayload.Type<SpinlaunchPayload> type() {
		return TYPE;
	}
}
