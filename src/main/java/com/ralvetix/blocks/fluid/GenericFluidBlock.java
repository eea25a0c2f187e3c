package com.ralvetix.blocks.fluid;

import com.hbm.blocks.fluid.BlockFluidClassicBase;
import com.hbm.blocks.fluid.ClassicFluid;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The block body of one of the mod's classic fluids (mercury, bromine, carbon tetrachloride); the
 * base mod's classic fluid block makes it flow.
 */
public class GenericFluidBlock extends BlockFluidClassicBase {

    /** Built per instance, so decoded copies keep their fluid. */
    private final MapCodec<GenericFluidBlock> ownCodec;

    public GenericFluidBlock(ClassicFluid fluid, BlockBehaviour.Properties properties) {
        super(fluid, properties);
        // The codec captures this instance's fluid. A shared static codec could not know which
        // fluid to rebuild with.
        this.ownCodec = simpleCodec(p -> new GenericFluidBlock(fluid, p));
    }

    @Override
    protected MapCodec<? extends GenericFluidBlock> codec() {
        return ownCodec;
    }
}
