package com.ralvetix.dim.ike;

import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.WorldProviderCelestial;

import net.minecraft.world.level.block.state.BlockState;

public class WorldProviderIke extends WorldProviderCelestial {

    public WorldProviderIke() {
        super(SpaceDimensions.IKE);
    }

    /** Must match the chunk provider's stone so ores find rock to replace. */
    @Override
    public BlockState getStone() {
        // The same block as ChunkProviderIke's ikeStone and the stone BiomeGenIke passes to the
        // surface.
        return ModBlocksSpace.IKE_STONE.get().defaultBlockState();
    }
}
