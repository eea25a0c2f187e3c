/*
 * Registers Eve, Laythe, Tekto and Thatmo with the celestial registries. Registration happens
 * once, the first time the class is initialized, through the static block calling init. Eve,
 * Laythe and Tekto each get four entries: a provider, biome generators keyed by the dimension's
 * location, a chunk generator codec under a string id, and a world generator for their dimension
 * key. Thatmo gets only the first and third.
 */
package com.ralvetix.dim;

import com.ralvetix.dim.eve.ChunkProviderEve;
import com.ralvetix.dim.eve.WorldGeneratorEve;
import com.ralvetix.dim.eve.WorldProviderEve;
import com.ralvetix.dim.laythe.ChunkProviderLaythe;
import com.ralvetix.dim.laythe.WorldGeneratorLaythe;
import com.ralvetix.dim.laythe.WorldProviderLaythe;
import com.ralvetix.dim.tekto.ChunkProviderTekto;
import com.ralvetix.dim.tekto.WorldGeneratorTekto;
import com.ralvetix.dim.tekto.WorldProviderTekto;
import com.ralvetix.dim.thatmo.ChunkProviderThatmo;
import com.ralvetix.dim.thatmo.WorldProviderThatmo;

// Registers the providers, biome generators, chunk generators and world generators of Eve, Laythe,
// Tekto and Thatmo.
public final class FloraBodies {
	private FloraBodies() {}

	static { init(); }
	/**
	 * Biome generators are keyed by the dimension's ResourceLocation, while chunk generator codecs
	 * are keyed by a plain namespaced string.
	 */
	private static void init() {
		WorldProviderCelestial.register(new WorldProviderEve());
		WorldChunkManagerCelestial.register(SpaceDimensions.EVE.location(), WorldProviderEve::createBiomeGenerators);
		SpaceChunkGenerators.register("ralvetix:eve", ChunkProviderEve.CODEC);
		WorldGeneratorCelestial.register(1, SpaceDimensions.EVE, new WorldGeneratorEve());

		WorldProviderCelestial.register(new WorldProviderLaythe());
		WorldChunkManagerCelestial.register(SpaceDimensions.LAYTHE.location(), WorldProviderLaythe::createBiomeGenerators);
		SpaceChunkGenerators.register("ralvetix:laythe", ChunkProviderLaythe.CODEC);
		WorldGeneratorCelestial.register(1, SpaceDimensions.LAYTHE, new WorldGeneratorLaythe());

		WorldProviderCelestial.register(new WorldProviderTekto());
		WorldChunkManagerCelestial.register(SpaceDimensions.TEKTO.location(), WorldProviderTekto::createBiomeGenerators);
		SpaceChunkGenerators.register("ralvetix:tekto", ChunkProviderTekto.CODEC);
		WorldGeneratorCelestial.register(1, SpaceDimensions.TEKTO, new WorldGeneratorTekto());

		// Thatmo registers no biome generators and no world generator, unlike the three bodies
		// above.
		WorldProviderCelestial.register(new WorldProviderThatmo());
		SpaceChunkGenerators.register("ralvetix:thatmo", ChunkProviderThatmo.CODEC);
	}
}
