/*
 * The algae film block exposes a BlockEntityAlgaeFilm, which holds its tanks. It gives each
 * position a new block entity and uses a thin slab as its shape. The look overlay lists every tank
 * the entity reports, and caps() declares both fluid input and output for the ALGAE_FILM block
 * entity type.
 */
package com.ralvetix.blocks.machine;

import com.hbm.backport.compat.BlockCompat;
import com.hbm.blocks.ITickingBlock;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.ralvetix.blockentity.machine.BlockEntityAlgaeFilm;
import com.ralvetix.blocks.TerrainBlockEntitiesSpace;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A thin sheet of algae on a frame: in light it turns carbon dioxide into oxygen. Being thin, it
 * does not seal a room.
 */
public class BlockAlgaeFilm extends BlockCompat implements ITickingBlock, ILookOverlay, ICapabilityBlock {

    /**
     * The shape is two pixels tall over the full footprint, one eighth of a block. getShape
     * returns it for every state.
     */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 2, 16);

    public BlockAlgaeFilm(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every placed film gets a fresh block entity.
        return new BlockEntityAlgaeFilm(pos, state);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, ILookOverlay.LookInfo info) {
        if (!(level.getBlockEntity(pos) instanceof BlockEntityAlgaeFilm film)) return;
        info.title(getName().getString(), 0xFFFF00, 0x404000);
        // The loop walks as many tanks as the block entity reports. Only index 0 gets the green
        // inward arrow, so any index from 1 up gets the red outward arrow.
        for (int i = 0; i < film.tankCount(); i++) {
            FluidTankNTM tank = film.tank(i);
            // Tank 0 takes carbon dioxide in, tank 1 gives oxygen out.
            info.line((i < 1 ? ChatFormatting.GREEN + "-> " : ChatFormatting.RED + "<- ") + ChatFormatting.RESET
                    + NTMFluidProperties.clientName(tank.getFluid()) + ": " + tank.getFill() + "/" + tank.getMaxFill() + "mB");
        }
    }

    @Override
    public MachineCaps caps() {
        // Both directions are declared, one for the tank taken in and one for the tank given out.
        return MachineCaps.of(TerrainBlockEntitiesSpace.ALGAE_FILM).fluidIn().fluidOut();
    }
}
