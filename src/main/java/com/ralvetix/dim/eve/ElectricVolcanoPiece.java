/*
 * Builds an electric volcano cone into the world one chunk at a time. The constructor sizes the
 * bounding box from the same seeded shape that cone() later builds. postProcess asks cone() for
 * the block writes. cone() computes them once per origin and seed by running
 * WorldGenElectricVolcano.build against a virtual terrain, then caches them in CONES. Each
 * postProcess call places only the writes inside its chunk box and build height, then charges the
 * vent block entity if that chunk holds it. Origin and seed are saved to NBT, so a reloaded piece
 * rebuilds the same cone.
 */
package com.ralvetix.dim.eve;

import com.hbm.backport.Nbt;
import com.hbm.lib.Library;
import com.ralvetix.blockentity.deco.BlockEntityLightningVolcano;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.dim.ChunkProviderCelestial;
import com.ralvetix.dim.eve.genlayer.WorldGenElectricVolcano;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public class ElectricVolcanoPiece extends StructurePiece
{
	/**
	 * The vent sits this many blocks above the origin y; the box top is raised to at least
	 * shape.y() plus this offset.
	 */
	private static final int GEYSER_Y_OFFSET = 5;

	/**
	 * Record equality compares all four fields, so pieces with the same origin and seed share one
	 * cached cone.
	 */
	private record Key(int x, int y, int z, long seed) {}

	/**
	 * Writes are keyed by BlockPos.asLong packed positions; chargeRoll is in 0 to 399.
	 */
	private record Cone(Long2ObjectMap<BlockState> writes, int chargeRoll) {}

	/**
	 * The cone writes and charge roll depend only on (x, y, z, seed).
	 * postProcess only restricts which part of the cone is written, so the
	 * writes are generated once and re-placed for every chunk of the piece.
	 * The access-ordered map keeps at most four cones.
	 */
    private static final Map<Key, Cone> CONES = new LinkedHashMap<Key, Cone>(8, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Key, Cone> e) {
            return size() > 4;
        }
    };
	
	/**
	 * Origin and seed are all a piece needs to rebuild its cone, which is why they are the only
	 * saved fields.
	 */
	private final int x, y, z;
	private final long seed;
	
	public ElectricVolcanoPiece(BlockPos pos, long seed) {
		super(EveStructureTypes.ELECTRIC_VOLCANO_PIECE.get(), 0, box(pos, seed));
		// With a null orientation the piece applies no rotation or mirror.
		this.setOrientation(null);
		this.x = pos.getX();
		this.y = pos.getY();
		this.z = pos.getZ();
		this.seed = seed;
	}
	
	/**
	 * Missing keys fall back to 0; the bounding box comes from the tag through the super
	 * constructor.
	 */
	public ElectricVolcanoPiece(StructurePieceSerializationContext context, CompoundTag tag) {
		super(EveStructureTypes.ELECTRIC_VOLCANO_PIECE.get(), tag);
		this.x = Nbt.getIntOr(tag, "X", 0);
		this.y = Nbt.getIntOr(tag, "Y", 0);
		this.z = Nbt.getIntOr(tag, "Z", 0);
		this.seed = Nbt.getLongOr(tag, "Seed", 0);
	}
	
	/**
	 * A fresh Random(seed) gives the same shape that cone() draws first, so bounds and cone agree.
	 * For example, with radius 10, half 6 and shape.y 70, y runs from 65 to max(75, 75) = 75, and
	 * x and z run 10 either side of the origin.
	 */
	private static BoundingBox box(BlockPos pos, long seed) {
		WorldGenElectricVolcano.Shape shape = WorldGenElectricVolcano.shape(new Random(seed), pos.getY());
		int r = shape.radius();
		return new BoundingBox(
				pos.getX() - r,  shape.y() - shape.half() + 1,      pos.getZ() - r,
				pos.getX() + r,  Math.max(shape.y() + shape.half() - 1, shape.y() + GEYSER_Y_OFFSET), pos.getZ() + r);
	}
	
	@Override
	protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
		tag.putInt("X", this.x);
		tag.putInt("Y", this.y);
		tag.putInt("Z", this.z);
		tag.putLong("Seed", this.seed);
	}
	
	@Override
	public void postProcess(WorldGenLevel worldGen, StructureManager structureManager, ChunkGenerator generator,
			RandomSource rand, BoundingBox chunkBB, ChunkPos chunkPos, BlockPos pos) {
		// The virtual terrain reads chunk primers that only ChunkProviderCelestial supplies, so
		// other generators place nothing.
		if (!(generator instanceof ChunkProviderCelestial celestial)) return;

		Cone cone = cone(celestial);

		BlockPos.MutableBlockPos mpos = new BlockPos.MutableBlockPos();

		for (Long2ObjectMap.Entry<BlockState> e : cone.writes().long2ObjectEntrySet()) {
			long packed = e.getLongKey();
			mpos.set(BlockPos.getX(packed), BlockPos.getY(packed), BlockPos.getZ(packed));
			// Writes outside this chunk's box are left for the calls that process the other chunks
			// of the piece.
			if (!chunkBB.isInside(mpos)) continue;
			// getMaxBuildHeight is exclusive, hence the minus one.
			if (mpos.getY() < worldGen.getMinBuildHeight() || mpos.getY() > worldGen.getMaxBuildHeight() - 1) continue;
			// Flag 2 sends the change to clients without neighbour updates.
			worldGen.setBlock(mpos, e.getValue(), 2);
		}

		mpos.set(x, y + GEYSER_Y_OFFSET, z);
		// Only the chunk containing the vent position charges it, and only if the block there
		// carries a BlockEntityLightningVolcano.
		if (chunkBB.isInside(mpos) && worldGen.getBlockEntity(mpos) instanceof BlockEntityLightningVolcano vent) {
			vent.charge(cone.chargeRoll());
		}
	}

	private Cone cone(ChunkProviderCelestial generator) {
		Key key = new Key(x, y, z, seed);
		synchronized (CONES) {
			Cone hit = CONES.get(key);
			if (hit != null) return hit;
			// miss: generate outside the lock; two pieces of the same key may both generate once
		}

		Long2ObjectMap<BlockState> writes = new Long2ObjectOpenHashMap<>();
		// lazily fetched chunk primers for blocks not yet written
		Long2ObjectMap<BlockState[]> primers = new Long2ObjectOpenHashMap<>();

		WorldGenElectricVolcano.Terrain terrain = new WorldGenElectricVolcano.Terrain() {
			@Override
			public BlockState get(int bx, int by, int bz) {
				// Earlier writes take priority, so build sees its own changes when it reads back.
				BlockState written = writes.get(BlockPos.asLong(bx, by, bz));
				if (written != null) return written;
				// Primer columns hold 256 entries, so heights outside 0 to 255 read as air.
				if (by < 0 || by > 255) return Blocks.AIR.defaultBlockState();

				// Each chunk's primer is fetched at most once per cone generation.
				BlockState[] primer = primers.computeIfAbsent(ChunkPos.asLong(bx >> 4, bz >> 4),
						cp -> generator.getChunkPrimer(bx >> 4, bz >> 4));
				// Index is column (x * 16 + z) times 256 plus y. For example, bx 37, bz -3, by 64
				// gives (5 * 16 + 13) * 256 + 64 = 23872.
				BlockState value = primer[((bx & 15) * 16 + (bz & 15)) * 256 + by];
				return value == null ? Blocks.AIR.defaultBlockState() : value;
			}

			@Override
			public void set(int bx, int by, int bz, BlockState state) {
				writes.put(BlockPos.asLong(bx, by, bz), state);
			}
		};

		// This draws the same sequence as box(), so shape matches the saved bounds.
		Random rand = new Random(seed);
		WorldGenElectricVolcano.Shape shape = WorldGenElectricVolcano.shape(rand, y);
		BlockState geysir = TerrainBlocksSpace.GEYSIR_ELECTRIC.get().defaultBlockState();

		WorldGenElectricVolcano.build(terrain, rand, x, z, shape,
				TerrainBlocksSpace.EVE_SILT.get(), TerrainBlocksSpace.EVE_ROCK.get(),
				block("basalt"), block("ore_depth_nether_neodymium"),
				geysir, Blocks.AIR.defaultBlockState());

		// The roll is drawn after build, so it depends on how many values build consumed.
		Cone cone = new Cone(writes, rand.nextInt(400));

		// concurrent generations of the same key are identical, so the last write wins
		synchronized (CONES) {
			CONES.put(key, cone);
		}
		return cone;
	}

	private static BlockState block(String path) {
		// orElseThrow fails with NoSuchElementException if the id is not registered.
		return BuiltInRegistries.BLOCK.getOptional(Library.id(path)).orElseThrow().defaultBlockState();
	}
}
