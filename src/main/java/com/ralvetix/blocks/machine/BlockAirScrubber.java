/*
 * The core block of an air-scrubber multiblock with a small size, offset 0 and a fixed core mask.
 * It creates a BlockEntityAirScrubber for its entity. The look overlay shows whether the scrubber
 * can run and how full its tank is. The capabilities declare power in and fluid out, matching that
 * single output tank.
 */
package com.ralvetix.blocks.machine;

import com.hbm.blocks.ITickingBlock;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.util.BobMathUtil;
import com.ralvetix.blockentity.machine.BlockEntityAirScrubber;
import com.ralvetix.blocks.AtmosphereBlockEntitiesSpace;
import com.ralvetix.blocks.multiblock.SpaceMultiblockCore;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class BlockAirScrubber extends SpaceMultiblockCore
        implements ITickingBlock, ILookOverlay, ICapabilityBlock {

    @Override public int[] getDimensions() { return DIMENSIONS; }
    @Override public int getOffset() { return 0; }
    /**
     * This field is static, so declaring it after getDimensions has no effect on initialisation
     * order.
     */
    private static final int[] DIMENSIONS = {1, 0, 0, 0, 0, 0};

    public BlockAirScrubber(BlockBehaviour.Properties props) { super(props); }

    /**
     * The bit pattern is given as it stands; the base class is what reads it.
     */
    @Override public int coreMask() { return 0b111101; }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityAirScrubber(pos, state);
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, ILookOverlay.LookInfo info) {
        if (!(level.getBlockEntity(pos) instanceof BlockEntityAirScrubber scrubber)) return;
        info.title(getName().getString(), 0xFFFF00, 0x404000);
        // Unlike a fixed power threshold, the colour follows canOperate. It turns red whenever the
        // entity reports that it cannot run, whatever the reason.
        info.line((scrubber.canOperate() ? ChatFormatting.GREEN : ChatFormatting.RED)
                + "Power: " + BobMathUtil.getShortNumber(scrubber.getPower()) + "HE");
        // There is only one tank, and it is marked as output, in line with fluidOut in caps.
        info.line(ChatFormatting.RED + "<- " + ChatFormatting.RESET
                + NTMFluidProperties.clientName(scrubber.tank.getFluid()) + ": "
                + scrubber.tank.getFill() + "/" + scrubber.tank.getMaxFill() + "mB");
    }

    @Override
    public MachineCaps caps() {
        return MachineCaps.of(AtmosphereBlockEntitiesSpace.AIR_SCRUBBER).powerIn().fluidOut().fe();
    }
}
