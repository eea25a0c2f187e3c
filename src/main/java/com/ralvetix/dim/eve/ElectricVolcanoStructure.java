/*
 * Decides where an electric volcano may start. It picks a random column from the chunk's random,
 * rejects seismic plains, and scans the generator's chunk primer downward for the first non-air
 * block, which must be silt. On success it draws a seed and returns a stub adding one
 * ElectricVolcanoPiece at that surface block. Generators other than ChunkProviderCelestial yield
 * no volcano.
 */
package com.ralvetix.dim.eve;

import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.dim.ChunkProviderCelestial;
import com.ralvetix.dim.eve.biome.BiomeGenBaseEve;
import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * The Eve electric volcano. Only the surface search and the silt check run here;
 * the cone itself is built when the piece is first post-processed.
 */
public class ElectricVolcanoStructure extends Structure
{
    /**
     * The codec carries only the structure settings.
     */
    public static final MapCodec<ElectricVolcanoStructure> CODEC = simpleCodec(ElectricVolcanoStructure::new);

    public ElectricVolcanoStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        if (!(context.chunkGenerator() instanceof ChunkProviderCelestial generator)) {
            return Optional.empty();
        }

        ChunkPos chunkPos = context.chunkPos();
        WorldgenRandom random = context.random();

        // random position offset into the chunk
        int x = chunkPos.getMinBlockX() + random.nextInt(16) + 8;
        // The offset spans 8 to 23, so the column can fall in the next chunk. For example, a min x
        // of 0 and a roll of 12 give x 20, in chunk 1, whose primer is then read through x >> 4.
        int z = chunkPos.getMinBlockZ() + random.nextInt(16) + 8;

        // no volcanoes on the seismic plains
        if (generator.getBiomeGenForCoords(x, z) == BiomeGenBaseEve.eveSeismicPlains) {
            return Optional.empty();
        }

        BlockState[] primer = generator.getChunkPrimer(x >> 4, z >> 4);
        int column = (x & 15) * 16 + (z & 15);
        int y = 255;
        // The scan stops at y 2; a column that is air all the way down leaves y at 2, and the silt
        // check reads that entry.
        while (y > 2) {
            BlockState state = primer[column * 256 + y];
            if (state != null && !state.isAir()) break;
            y--;
        }

        // a claimed spot must bed on silt
        BlockState surface = primer[column * 256 + y];
        if (surface == null || !surface.is(TerrainBlocksSpace.EVE_SILT.get())) {
            return Optional.empty();
        }

        // The seed is drawn after the position and stored in the piece, where it fixes both the
        // bounding box and the cone.
        long seed = random.nextLong();
        BlockPos pos = new BlockPos(x, y, z);

        return Optional.of(new GenerationStub(pos, builder -> builder.addPiece(new ElectricVolcanoPiece(pos, seed))));
    }

    @Override
    public StructureType<?> type() {
        return EveStructureTypes.ELECTRIC_VOLCANO.get();
    }
}
