/*
 * Declares the Moon dimension provider, tied to the MUN dimension, with moon rock as its stone.
 */
package com.ralvetix.dim.moon;

import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.WorldProviderCelestial;

import net.minecraft.world.level.block.state.BlockState;

public class WorldProviderMoon extends WorldProviderCelestial {

    public WorldProviderMoon() {
        super(SpaceDimensions.MUN);
    }

    @Override
    public BlockState getStone() { return ModBlocksSpace.MOON_ROCK.get().defaultBlockState(); }

}
