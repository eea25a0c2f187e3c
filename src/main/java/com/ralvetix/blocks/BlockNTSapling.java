package com.ralvetix.blocks;

import com.hbm.backport.compat.BushBlockCompat;
import com.mojang.serialization.MapCodec;
import com.ralvetix.dim.tekto.TTree;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A sapling that grows its TTree: like a vanilla sapling it ripens in two lit random-tick steps,
 * the second of which raises the tree in its place.
 */
public class BlockNTSapling extends BushBlockCompat {
    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 1);

    private final Supplier<TTree> tree;
    /** Built per instance, so decoded copies keep their tree. */
    private final MapCodec<BlockNTSapling> ownCodec;

    public BlockNTSapling(BlockBehaviour.Properties properties, Supplier<TTree> tree) {
        super(properties);
        this.tree = tree;
        this.ownCodec = simpleCodec(p -> new BlockNTSapling(p, tree));
        registerDefaultState(stateDefinition.any().setValue(STAGE, 0));
    }

    @Override
    protected MapCodec<? extends BlockNTSapling> codec() {
        return ownCodec;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STAGE);
    }

    /** The plain bush soils, and the rubber soils the Tekto trees come from. */
    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return super.mayPlaceOn(state, level, pos) || state.is(FloraBlocksSpace.RUBBER_GRASS.get())
                || state.is(TerrainBlocksSpace.RUBBER_SILT.get()) || state.is(FloraBlocksSpace.RUBBER_FARMLAND.get());
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Needs light level 9 or more above, then passes 1 random tick in 7.
        if (level.getMaxLocalRawBrightness(pos.above()) >= 9 && random.nextInt(7) == 0) advance(level, pos, state, random);
    }

    /** Ripens the sapling, or, once ripe, grows the tree; a tree without room leaves the sapling. */
    private void advance(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        if (state.getValue(STAGE) == 0) {
            // Flag 4 only: no neighbour updates and nothing sent to clients, as the stage does not
            // show.
            level.setBlock(pos, state.cycle(STAGE), Block.UPDATE_INVISIBLE);
            return;
        }
        // Clears the spot first so the tree can put its trunk here.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_INVISIBLE);
        // On failure the ripe sapling is put back, so a later tick tries again.
        if (!tree.get().generate(level, random, pos)) level.setBlock(pos, state, Block.UPDATE_INVISIBLE);
    }
}
