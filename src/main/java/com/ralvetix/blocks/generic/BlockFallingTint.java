/*
 * A falling block with a SHADE state from 0 to 2 that starts at 0. The static brightness method
 * turns that shade into a light multiplier. The particles it sheds while falling take the block's
 * map colour, so they follow whatever colour the map shows for it.
 */
package com.ralvetix.blocks.generic;

import com.hbm.backport.compat.FallingBlockCompat;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class BlockFallingTint extends FallingBlockCompat {
    public static final MapCodec<BlockFallingTint> CODEC = simpleCodec(p -> new BlockFallingTint(p));
    protected MapCodec<? extends BlockFallingTint> codec() { return CODEC; }

    /**
     * The range is inclusive, so there are exactly three shade values. Any state of this block
     * carries one of them.
     */
    public static final IntegerProperty SHADE = IntegerProperty.create("shade", 0, 2);

    public BlockFallingTint(BlockBehaviour.Properties pProperties) {
        super(pProperties);
        // Shade 0 is the default, so a freshly placed block has full brightness.
        this.registerDefaultState(this.stateDefinition.any().setValue(SHADE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SHADE);
    }

    @Override
    public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) {
        return state.getMapColor(level, pos).col;
    }

    /**
     * Each shade step dims by 3/15: shade 0 gives 1.0, shade 1 gives 0.8 and shade 2 gives 0.6.
     * The state passed in must carry SHADE.
     */
    public static float brightness(BlockState state) {
        int shade = state.getValue(SHADE);
        return 1F - (float)(shade * 3) / 15F;
    }
}
