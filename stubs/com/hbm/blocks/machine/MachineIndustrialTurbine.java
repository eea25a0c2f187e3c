// Stand-in for the base mod's com.hbm.blocks.machine.MachineIndustrialTurbine: only what ralvetix calls.
package com.hbm.blocks.machine;

import com.hbm.backport.InteractionResult;
import com.hbm.blockentity.machine.BlockEntityTurbineBase;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.inventory.fluid.NTMFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;

public abstract class MachineIndustrialTurbine extends BlockMultiblockCore {
    private static final Fluid[] IN = {NTMFluids.STEAM, NTMFluids.HOTSTEAM, NTMFluids.SUPERHOTSTEAM, NTMFluids.ULTRAHOTSTEAM};
    private static final Fluid[] OUT = {NTMFluids.SPENTSTEAM, NTMFluids.STEAM, NTMFluids.HOTSTEAM, NTMFluids.SUPERHOTSTEAM};

    protected MachineIndustrialTurbine(BlockBehaviour.Properties properties) {
        super(properties);
    }

    // The lever steps the turbine to the next steam grade; the tanks are emptied on the switch.
    public static InteractionResult pullLever(Level level, BlockPos pos, Player player, BlockEntityTurbineBase turbine) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        int next = 0;
        for (int i = 0; i < IN.length; i++) if (turbine.tanks[0].getTankType() == IN[i]) next = (i + 1) % IN.length;
        turbine.tanks[0].setTankType(IN[next]);
        turbine.tanks[1].setTankType(OUT[next]);
        turbine.tanks[0].setFill(0);
        turbine.tanks[1].setFill(0);
        turbine.markChanged();
        return InteractionResult.SUCCESS;
    }
}
