package com.ralvetix.blocks;

import com.mojang.serialization.MapCodec;
import com.ralvetix.backport.compat.CropBlockCompat;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.handler.atmosphere.ChunkAtmosphereManager;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

/**
 * A crop planted from its seed item on its own soil. It grows like a vanilla crop, but only while
 * the air around it passes its atmosphere test; ripe, it yields its seed item again.
 */
public class BlockCrop extends CropBlockCompat {
    private final Supplier<BlockState> soil;
    private final Predicate<CBT_Atmosphere> atmosphere;
    private final Supplier<? extends Item> seed;
    private final boolean canHydro;
    /** Built per instance, so decoded copies keep their soil, air, seed and hydroponics flag. */
    private final MapCodec<BlockCrop> ownCodec;

    public BlockCrop(BlockBehaviour.Properties properties, Supplier<BlockState> soil,
            Predicate<CBT_Atmosphere> atmosphere, Supplier<? extends Item> seed, boolean canHydro) {
        super(properties);
        this.soil = soil;
        this.atmosphere = atmosphere;
        this.seed = seed;
        this.canHydro = canHydro;
        // The lambda captures the constructor arguments, so every decoded block gets the same
        // soil, test, seed and flag.
        this.ownCodec = simpleCodec(p -> new BlockCrop(p, soil, atmosphere, seed, canHydro));
    }

    @Override
    public MapCodec<? extends BlockCrop> codec() {
        return ownCodec;
    }

    /** Whether the hydroponic bay may grow this crop. */
    public boolean canHydro() {
        return canHydro;
    }

    /** Any state of the soil block will do, whatever its moisture. */
    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // Only the block is compared, so any property values of the soil state are accepted.
        return state.is(soil.get().getBlock());
    }

    /** Whether the air at the position, a room's or else the body's, lets the crop grow. */
    private boolean breathes(ServerLevel level, BlockPos pos) {
        CBT_Atmosphere air = ChunkAtmosphereManager.proxy.getAtmosphere(level, pos);
        // Where no atmosphere is found, the crop does not grow.
        return air != null && atmosphere.test(air);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // When the air fails, the whole random tick is skipped, including growth.
        if (breathes(level, pos)) super.randomTick(state, level, pos, random);
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        // Pick-block gives the seed item, since the crop has no item of its own.
        return new ItemStack(seed.get());
    }

    /** One seed item while growing; ripe, one plus up to three more, as wheat gives seeds. */
    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        int count = 1;
        if (isMaxAge(state)) {
            RandomSource random = params.getLevel().getRandom();
            // Three tries at 4/7 each: a ripe crop drops 1 to 4 seeds, about 2.7 on average.
            for (int i = 0; i < 3; i++) if (random.nextFloat() < 0.5714286F) count++;
        }
        return List.of(new ItemStack(seed.get(), count));
    }
}
