package com.ralvetix.blocks.ore;

import com.hbm.backport.Orientation;
import com.hbm.backport.compat.BlockCompat;
import com.mojang.serialization.MapCodec;
import com.ralvetix.dim.SolarSystem;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * An ore holding a fluid reserve on a body: derricks read its {@link #reserve} through the reserve
 * lookup, and the reserve sinks through the drained blocks of its own family beneath it.
 */
public class BlockOreFluid extends BlockCompat {

    /** Which fluids a reserve holds. */
    public enum ReserveType { OIL, GAS, BRINE }

    /** Ticks between a change next to the ore and its settling. */
    private static final int SETTLE_DELAY = 2;

    public final Reserve reserve;
    /** Built per instance, so decoded copies keep their reserve. */
    private final MapCodec<BlockOreFluid> ownCodec;

    public BlockOreFluid(BlockBehaviour.Properties properties, @Nullable Supplier<Block> empty, ReserveType type,
            SolarSystem.Body body, @Nullable CelestialOre emptyFamily) {
        super(properties);
        this.reserve = new Reserve(type, body, empty, emptyFamily);
        // The lambda captures the constructor arguments, so a decoded block builds its own Reserve
        // from the same values.
        this.ownCodec = simpleCodec(p -> new BlockOreFluid(p, empty, type, body, emptyFamily));
    }

    @Override
    protected MapCodec<? extends BlockOreFluid> codec() {
        return ownCodec;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Settling is not done at once; it waits SETTLE_DELAY ticks after placement.
        level.scheduleTick(pos, this, SETTLE_DELAY);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block,
            @Nullable Orientation orientation, boolean moved) {
        // Every neighbour change schedules a fresh settle, so a drained block below is noticed.
        level.scheduleTick(pos, this, SETTLE_DELAY);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Runs only on the server, since scheduled ticks arrive with a ServerLevel.
        reserve.settle(level, pos, state);
    }

    /** A drained deposit: the rock a reserve leaves behind, holding nothing. */
    public static class Drained extends Block {
        /**
         * Drained takes nothing beyond its properties, so one shared codec does for every
         * instance.
         */
        public static final MapCodec<Drained> CODEC = simpleCodec(Drained::new);

        public Drained(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        protected MapCodec<? extends Drained> codec() {
            return CODEC;
        }
    }
}
