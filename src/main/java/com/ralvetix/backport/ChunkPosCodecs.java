package com.ralvetix.backport;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.stream.IntStream;

import net.minecraft.Util;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.ChunkPos;

/**
 * Codecs for {@link ChunkPos}: a two-element int stream ({@code x}, {@code z})
 * for serialization, and the packed long form for the network.
 */
public final class ChunkPosCodecs {

	private ChunkPosCodecs() {}

	/**
	 * Serialized as exactly two ints, x then z; any other stream length fails to decode instead of
	 * being truncated or padded.
	 */
	public static final Codec<ChunkPos> CODEC = Codec.INT_STREAM
			.comapFlatMap(
					stream -> Util.fixedSize(stream, 2).map(coords -> new ChunkPos(coords[0], coords[1])),
					pos -> IntStream.of(pos.x, pos.z));

	/**
	 * On the network the position travels as one var-long packed by ChunkPos.toLong and unpacked
	 * by the ChunkPos(long) constructor, so both sides must use this same pairing.
	 */
	public static final StreamCodec<ByteBuf, ChunkPos> STREAM_CODEC =
			ByteBufCodecs.VAR_LONG.map(ChunkPos::new, ChunkPos::toLong);
}
