/*
 * Overrides the base geyser's erupt step for a lava geyser: on a server level it sends three lava
 * particles from the top centre of the block, and once every 20 game ticks it plays a lava pop.
 */
package com.ralvetix.blockentity.deco;

import com.hbm.blockentity.BlockEntityGeysir;
import com.ralvetix.blocks.TerrainBlockEntitiesSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The volcanic geyser: on the base geyser's cycle it spits lava.
 */
public class BlockEntityGeysirSpace extends BlockEntityGeysir {

    public BlockEntityGeysirSpace(BlockPos pos, BlockState state) {
        super(TerrainBlockEntitiesSpace.GEYSIR.get(), pos, state);
    }

    @Override
    protected void erupt(Level level, BlockPos pos) {
        // The centre of the block's top face.
        double x = pos.getX() + 0.5D, y = pos.getY() + 1.0D, z = pos.getZ() + 0.5D;
        // Only a server level sends particles out to clients; on a client level no particles
        // appear.
        if (level instanceof ServerLevel server)
            server.sendParticles(ParticleTypes.LAVA, x, y, z, 3, 0.25D, 0.5D, 0.25D, 0.0D);
        // The pop plays when the game time is a multiple of 20, with a pitch between 0.8 and 1.2.
        if (level.getGameTime() % 20 == 0)
            level.playSound(null, pos, SoundEvents.LAVA_POP, SoundSource.BLOCKS, 1.0F, 0.8F + level.getRandom().nextFloat() * 0.4F);
    }
}
