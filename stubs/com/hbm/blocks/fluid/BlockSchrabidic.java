// Stand-in for the base mod's com.hbm.blocks.fluid.BlockSchrabidic: only what ralvetix calls.
package com.hbm.blocks.fluid;

import net.minecraft.world.level.block.state.BlockBehaviour;
import com.hbm.backport.InsideBlockEffectApplier;
import com.hbm.backport.Orientation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockSchrabidic extends BlockFluidClassicBase {
    public BlockSchrabidic(ClassicFluid fluid, BlockBehaviour.Properties properties) {
        super(fluid, properties);
    }

    // The thick acid holds whatever wades through it like a web.
    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean precise) {
        entity.setDeltaMovement(entity.getDeltaMovement().multiply(0.25D, 0.05D, 0.25D));
        entity.fallDistance = 0.0F;
    }

    // Water next to the acid boils away.
    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, Orientation orientation, boolean moved) {
        for (Direction dir : Direction.VALUES) {
            BlockPos at = pos.relative(dir);
            if (level.getBlockState(at).is(Blocks.WATER)) level.removeBlock(at, false);
        }
        super.neighborChanged(state, level, pos, block, orientation, moved);
    }
}
