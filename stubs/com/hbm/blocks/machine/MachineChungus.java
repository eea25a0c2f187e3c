// Stand-in for the base mod's com.hbm.blocks.machine.MachineChungus: only what ralvetix calls.
package com.hbm.blocks.machine;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import net.minecraft.world.level.block.state.BlockBehaviour;
import com.hbm.backport.InteractionResult;
import com.hbm.blockentity.machine.BlockEntityChungus;
import com.hbm.blockentity.machine.BlockEntityTurbineBase;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public abstract class MachineChungus extends BlockMultiblockCore implements ILookOverlay {
    protected MachineChungus(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityChungus(pos, state);
    }

    // Pulling the lever switches the steam grade; sneaking opens the machine instead.
    @Override
    protected InteractionResult useAtCore(BlockState state, Level level, BlockPos core, Player player, BlockHitResult hit) {
        if (!player.isShiftKeyDown() && level.getBlockEntity(core) instanceof BlockEntityTurbineBase turbine)
            return MachineIndustrialTurbine.pullLever(level, core, player, turbine);
        return super.useAtCore(state, level, core, player, hit);
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos core, ILookOverlay.LookInfo info) {
        if (!(level.getBlockEntity(core) instanceof BlockEntityTurbineBase turbine)) return;
        info.title(getName(), 0xFFFF00, 0x404000);
        for (FluidTankNTM tank : turbine.tanks)
            info.line(Component.empty().append(NTMFluidProperties.getDisplayName(tank.getTankType())).append(": " + tank.getFill() + "/" + tank.getMaxFill() + "mB"));
    }
}
