package com.ralvetix.blocks.generic;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * What a body melts into in Eve's air. On random ticks, one time in three, it decays into its next
 * stage; the last stage has none. While it lasts it gives off its particles.
 */
public class MeltedFlesh extends Block {

    private final @Nullable Supplier<Block> next;
    private final ParticleOptions[] particles;

    public MeltedFlesh(Properties properties, @Nullable Supplier<Block> next, ParticleOptions... particles) {
        super(properties);
        this.next = next;
        this.particles = particles;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A null next marks the last stage, which never changes. Any other stage decays on one
        // random tick in three.
        if (next != null && random.nextInt(3) == 0) level.setBlockAndUpdate(pos, next.get().defaultBlockState());
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        for (ParticleOptions particle : particles) {
            // Each particle kind is rolled separately, showing on about one animation tick in
            // four.
            if (random.nextInt(4) != 0) continue;
            // Spawns at a random point over the top face and drifts up at 0.05 per tick.
            level.addParticle(particle, pos.getX() + random.nextDouble(), pos.getY() + 1.0, pos.getZ() + random.nextDouble(),
                    0.0, 0.05, 0.0);
        }
    }
}
