/*
 * Carries a dimension id and a long, and on receipt credits the receiving player with a placement
 * escape for that dimension through the SpacePlacementEscape cast. toBytes writes the id as a
 * UTF-8 string followed by the long, and STREAM_CODEC reads them back in that same order.
 */
package com.ralvetix.handler;

import com.hbm.packet.IPayloadHandlerContext;
import com.hbm.packet.threading.ThreadedPayload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/** Grants a placement escape to the receiving player while it is in the named dimension. */
public final class PlacementEscapePayload extends ThreadedPayload {

	public static final CustomPacketPayload.Type<PlacementEscapePayload> TYPE =
			new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("ralvetix", "placement_escape"));

	/**
	 * Field order here must match toBytes: the string id first, then the long.
	 */
	public static final StreamCodec<ByteBuf, PlacementEscapePayload> STREAM_CODEC = streamCodec(buf ->
			new PlacementEscapePayload(ResourceLocation.parse(ByteBufCodecs.STRING_UTF8.decode(buf)),
					buf.readLong()));

	private final ResourceLocation dimension;
	private final long core;

	public PlacementEscapePayload(ResourceLocation dimension, long core) {
		this.dimension = dimension;
		this.core = core;
	}

	public static void handle(PlacementEscapePayload payload, IPayloadHandlerContext context) {
		// A null player or a dimension mismatch drops the payload without effect. When the check
		// passes, the player's own dimension key is handed on rather than one built from the
		// payload id. The player object must implement SpacePlacementEscape for the cast to
		// succeed.
		Player player = context.playerOrNull();
		// only credit the player if it is in the named dimension
		if (player == null || !player.level().dimension().location().equals(payload.dimension)) return;
		((SpacePlacementEscape) player).ralvetix$grantPlacementEscape(player.level().dimension(), payload.core);
	}

	@Override
	public void toBytes(ByteBuf buf) {
		ByteBufCodecs.STRING_UTF8.encode(buf, dimension.toString());
		buf.writeLong(core);
	}

	@Override
	public CustomPacketPayload.Type<PlacementEscapePayload> type() {
		return TYPE;
	}
}
