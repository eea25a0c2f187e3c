/*
 * Multiblock cell block with a boolean along_x state that chooses its collision shape. Each shape
 * overhangs the block by a quarter on both sides of one horizontal axis. True overhangs on z and
 * false overhangs on x. Quarter-turn rotations flip the flag, while other rotations and mirroring
 * keep it.
 */
package com.ralvetix.blocks.machine;

import com.hbm.blocks.multiblock.BlockMultiblockCell;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class HydrobayEndCell extends BlockMultiblockCell {

    public static final BooleanProperty ALONG_X = BooleanProperty.create("along_x");

    /** collision overhangs a quarter block on both sides of one horizontal axis */
    private static final VoxelShape X_COLLISION = Shapes.box(0, 0, -0.25, 1, 1, 1.25);
    /**
     * Spans -0.25 to 1.25 on x, a width of 1.5 blocks, while z stays within the block.
     */
    private static final VoxelShape Z_COLLISION = Shapes.box(-0.25, 0, 0, 1.25, 1, 1);

    public HydrobayEndCell(BlockBehaviour.Properties properties) {
        super(properties);
        // The default is false, so a cell uses Z_COLLISION until ALONG_X is set on its state.
        registerDefaultState(defaultBlockState().setValue(ALONG_X, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent's properties are added first so the state keeps them alongside ALONG_X.
        super.createBlockStateDefinition(builder);
        builder.add(ALONG_X);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(ALONG_X) ? X_COLLISION : Z_COLLISION;
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return switch (rotation) {
            // A quarter turn swaps the x and z axes, so the flag flips. Two quarter turns cycle it
            // back, and a half turn leaves it unchanged because the axis stays the same.
            case CLOCKWISE_90, COUNTERCLOCKWISE_90 -> state.cycle(ALONG_X);
            default -> state;
        };
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // A mirror reflects across one axis without swapping x and z, so the overhang axis is
        // unchanged.
        return state;
    }
}
