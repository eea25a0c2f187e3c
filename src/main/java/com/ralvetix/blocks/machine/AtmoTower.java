/*
 * A tower built on DeuteriumTower that swaps in its own block entity, its capability set and a
 * different shape size. Shape reuses the DeuteriumTower multiblock shape but returns this class's
 * DIMENSIONS, and runtimeLayout builds the live layout from that Shape. The look overlay reads the
 * entity's power and tanks, and its arrows match the declared capabilities.
 */
package com.ralvetix.blocks.machine;

import com.hbm.blocks.machine.DeuteriumTower;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.blocks.multiblock.MultiblockLayout;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.util.BobMathUtil;
import com.ralvetix.blockentity.machine.BlockEntityAtmoTower;
import com.ralvetix.blocks.AtmosphereBlockEntitiesSpace;
import com.ralvetix.blocks.multiblock.CoreShapes102;
import com.ralvetix.blocks.multiblock.LegacyLayouts;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class AtmoTower extends DeuteriumTower {
    /**
     * Shape.getDimensions hands out this same array instance, so it is shared by every tower.
     */
    private static final int[] DIMENSIONS = {6, 0, 1, 0, 0, 1};

    public AtmoTower(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityAtmoTower(pos, state);
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, ILookOverlay.LookInfo info) {
        // Adds nothing when the entity is missing or of another type, for example before it has
        // loaded.
        if (!(level.getBlockEntity(pos) instanceof BlockEntityAtmoTower tower)) return;
        info.title(getName().getString(), 0xFFFF00, 0x404000);
        // Power shows red below one twentieth of capacity: with a maximum of 100000 HE, anything
        // under 5000 is red.
        info.line((tower.power < tower.getMaxPower() / 20 ? ChatFormatting.RED : ChatFormatting.GREEN)
                + "Power: " + BobMathUtil.getShortNumber(tower.power) + "HE");
        for (int i = 0; i < tower.tanks.length; i++) {
            FluidTankNTM tank = tower.tanks[i];
            // Tank 0 is labelled as input with a green arrow, and every later tank as output with
            // a red arrow.
            info.line((i < 1 ? ChatFormatting.GREEN + "-> " : ChatFormatting.RED + "<- ") + ChatFormatting.RESET
                    + NTMFluidProperties.clientName(tank.getFluid()) + ": " + tank.getFill() + "/" + tank.getMaxFill() + "mB");
        }
    }

    @Override
    public MachineCaps caps() {
        // The capabilities declare power in, fluid in and fluid out, which fits the input and
        // output tanks shown in the overlay.
        return MachineCaps.of(AtmosphereBlockEntitiesSpace.ATMO_TOWER).powerIn().fluidIn().fluidOut();
    }

    @Override
    protected MultiblockLayout runtimeLayout(int declaredCaps) {
        // declaredCaps is passed through unchanged, so the layout depends only on the Shape and on
        // what the caller declares.
        return LegacyLayouts.build(new Shape(this), declaredCaps);
    }

    static final class Shape extends CoreShapes102.DeuteriumTower {
        Shape(BlockMultiblockCore block) {
            super(block);
        }

        @Override public int[] getDimensions() { return AtmoTower.DIMENSIONS; }
    }
}
