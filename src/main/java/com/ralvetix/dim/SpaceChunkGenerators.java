/*
 * Collects chunk generator codecs under parsed resource ids and hands them, in registration order,
 * to a registrar callback.
 */
package com.ralvetix.dim;

import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** The mod's chunk generator codecs, by id. */
public final class SpaceChunkGenerators
{

	/**
	 * Insertion order is kept, so forEach replays codecs in the order they were registered.
	 */
	private static final Map<ResourceLocation, MapCodec<? extends ChunkGenerator>> CODECS = new LinkedHashMap<>();

	private SpaceChunkGenerators() { }

	static void register(String name, MapCodec<? extends ChunkGenerator> codec)
	{
		// A repeated name throws and keeps the first codec.
		if(CODECS.putIfAbsent(ResourceLocation.parse(name), codec) != null)
		{
			throw new IllegalStateException(name);
		}
	}

	public static void forEach(BiConsumer<ResourceLocation, MapCodec<? extends ChunkGenerator>> registrar)
	{
		CODECS.forEach(registrar);
	}

}
