package com.ralvetix.dim;

import com.ralvetix.dim.legacy.layer.GenLayer;
import com.ralvetix.dim.legacy.layer.GenLayerVoronoiZoom;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.LongFunction;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

/**
 * Layered biome source of the celestial dimensions, built from the legacy {@link GenLayer}
 * pipeline. The parent of the detail layer's voronoi zoom is kept apart as the cell map, so
 * {@link #getNoiseBiome} reports the {@link BiomeGenBaseCelestial} of the cell each quart belongs
 * to, while {@link #getBiomeGenAt} reads one block from the full detail layer.
 */
public class WorldChunkManagerCelestial extends BiomeSource
{

	public static final MapCodec<WorldChunkManagerCelestial> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
		ResourceLocation.CODEC.fieldOf("layers").forGetter(s -> s.layers),
		Biome.LIST_CODEC.fieldOf("biomes").forGetter(s -> s.biomes)
	).apply(i, i.stable(WorldChunkManagerCelestial::new)));

	/** Registered layer stacks, keyed by the codec's layer id and built from the level's seed. */
	private static final Map<ResourceLocation, LongFunction<BiomeGenLayers>> STACKS = new HashMap<>();

	private final ResourceLocation layers;
	private final HolderSet<Biome> biomes;

	public static void register(ResourceLocation layers, LongFunction<BiomeGenLayers> stack)
	{
		if(STACKS.putIfAbsent(layers, stack) != null)
		{
			throw new IllegalStateException(layers + " is already registered");
		}
	}

	/**
	 * Paired biome and detail layers of one stack, seeded on construction.
	 */
	public static final class BiomeGenLayers
	{
		public final GenLayer biomeLayer;
		public final GenLayer biomeDetailLayer;

		public BiomeGenLayers(GenLayer biomeLayer, GenLayer biomeDetailLayer, long seed)
		{
			this.biomeLayer = biomeLayer;
			this.biomeDetailLayer = biomeDetailLayer;
			biomeLayer.initWorldGenSeed(seed);
			biomeDetailLayer.initWorldGenSeed(seed);
		}
	}

	private final Map<ResourceKey<Biome>, Holder<Biome>> byKey = new HashMap<>();
	/**
	 * Both fields are volatile and prepared is written after seed, so a thread that sees prepared
	 * also sees the seed.
	 */
	private volatile long seed;
	private volatile boolean prepared;
	/**
	 * Each thread builds its own layers from the seed, so the caches in a Stack are never shared
	 * between threads.
	 */
	private final ThreadLocal<Stack> stacks = ThreadLocal.withInitial(this::newStack);

	public WorldChunkManagerCelestial(ResourceLocation layers, HolderSet<Biome> biomes)
	{
		this.layers = layers;
		this.biomes = biomes;
		for(Holder<Biome> biome : biomes)
		{
			// Every biome in the list must have a registry key. A holder without one throws here.
			byKey.put(biome.unwrapKey().orElseThrow(), biome);
		}
	}

	/**
	 * Hands the source its level's seed before any query; a source serves one seed only.
	 */
	public void prepare(long seed)
	{
		// Calling prepare again with the same seed does nothing. A different seed throws.
		if(prepared)
		{
			if(this.seed != seed)
			{
				throw new IllegalStateException("a celestial biome source serves one seed");
			}
			return;
		}
		this.seed = seed;
		prepared = true;
	}

	private Stack newStack()
	{
		// Stacks are built lazily on a thread's first query, so every query must come after
		// prepare.
		if(!prepared)
		{
			throw new IllegalStateException(layers + " queried before its level handed it a seed");
		}
		LongFunction<BiomeGenLayers> stack = STACKS.get(layers);
		if(stack == null)
		{
			throw new IllegalStateException("no biome layers are registered as " + layers);
		}
		BiomeGenLayers built = stack.apply(seed);
		// The detail layer must be a voronoi zoom because its parent is used as the quart cell
		// map.
		if(built.biomeDetailLayer instanceof GenLayerVoronoiZoom voronoi)
		{
			return new Stack(built, voronoi.parent());
		}
		throw new IllegalStateException(layers + " details its biomes without a voronoi zoom");
	}

	@Override
	protected MapCodec<? extends BiomeSource> codec()
	{
		return CODEC;
	}

	@Override
	protected Stream<Holder<Biome>> collectPossibleBiomes()
	{
		return biomes.stream();
	}

	@Override
	public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler)
	{
		// Throws if the layers produce a biome that is not in the codec's biome list.
		BiomeGenBaseCelestial biome = BiomeGenBaseCelestial.getBiome(stacks.get().worldAt(quartX, quartZ));
		Holder<Biome> holder = byKey.get(biome.key);
		if(holder == null)
		{
			throw new IllegalStateException(layers + " emits " + biome.key.location() + ", absent from its biome list");
		}
		return holder;
	}

	/**
	 * Reads the biome layer through the calling thread's {@link #stacks}.
	 */
	public int[] getBiomesForGeneration(int x, int z, int width, int length)
	{
		return stacks.get().layers.biomeLayer.getInts(x, z, width, length);
	}

	/**
	 * Reads the detail layer through the calling thread's {@link #stacks}.
	 */
	public int[] loadBlockGeneratorData(int x, int z, int width, int length)
	{
		return stacks.get().layers.biomeDetailLayer.getInts(x, z, width, length);
	}

	/**
	 * The detailed biome id at one block position, read from the chunk around it.
	 */
	public int getBiomeGenAt(int x, int z)
	{
		return stacks.get().detailAt(x, z);
	}

	/**
	 * One thread's view of a level's pipeline; each field caches the last cell or chunk it
	 * produced.
	 */
	private static final class Stack
	{
		final BiomeGenLayers layers;
		final GenLayer world;
		/**
		 * Long.MIN_VALUE works as a "nothing cached" mark: packing it would need x to be
		 * Integer.MIN_VALUE, but shifted coordinates never get that low.
		 */
		long worldCell = Long.MIN_VALUE;
		int[] worldInts;
		long detailChunk = Long.MIN_VALUE;
		int[] detailInts;

		Stack(BiomeGenLayers layers, GenLayer world)
		{
			this.layers = layers;
			this.world = world;
		}

		int worldAt(int quartX, int quartZ)
		{
			// Quarts are read in 4x4 cells. For example quartX 5, quartZ -1 gives cell (1, -1),
			// fetched from origin (4, -4), at index 1 + 3 * 4 = 13.
			long cell = pack(quartX >> 2, quartZ >> 2);
			if(cell != worldCell)
			{
				worldInts = world.getInts(quartX & ~3, quartZ & ~3, 4, 4);
				worldCell = cell;
			}
			return worldInts[(quartX & 3) + ((quartZ & 3) * 4)];
		}

		int detailAt(int x, int z)
		{
			// Blocks are read a chunk at a time. For example x = -1 falls in chunk -1, fetched
			// from -16, at column 15.
			long chunk = pack(x >> 4, z >> 4);
			if(chunk != detailChunk)
			{
				detailInts = layers.biomeDetailLayer.getInts(x & ~15, z & ~15, 16, 16);
				detailChunk = chunk;
			}
			return detailInts[(x & 15) + ((z & 15) * 16)];
		}

		private static long pack(int x, int z)
		{
			// z is masked so that a negative z does not sign-extend over the x half of the long.
			return ((long) x << 32) | (z & 0xffffffffL);
		}
	}

}
