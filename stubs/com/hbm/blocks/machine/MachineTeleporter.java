// Stand-in for the base mod's com.hbm.blocks.machine.MachineTeleporter: only what ralvetix calls.
package com.hbm.blocks.machine;

import com.hbm.backport.compat.BlockCompat;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.interfaces.ILookOverlay;

import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import com.hbm.blockentity.machine.BlockEntityMachineTeleporter;
import com.hbm.blocks.ModBlockEntities;
import com.hbm.capability.MachineCaps;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class MachineTeleporter extends BlockCompat implements EntityBlock, ILookOverlay, ICapabilityBlock {
    protected MachineTeleporter(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityMachineTeleporter(pos, state);
    }

    @Override
    public MachineCaps caps() {
        return MachineCaps.of(ModBlockEntities.TELEPORTER).powerIn();
    }

    // The stored power and the destination.
    @Override
    public void buildLookOverlay(Level level, BlockPos pos, ILookOverlay.LookInfo info) {
        if (!(level.getBlockEntity(pos) instanceof BlockEntityMachineTeleporter tele)) return;
        info.title(getName(), 0xFFFF00, 0x404000);
        info.line(tele.power + " / 1500000 HE");
        info.line(tele.target == null ? "No destination" : "Destination: " + tele.target.pos().getX() + " / " + tele.target.pos().getY() + " / " + tele.target.pos().getZ() + " (" + tele.target.dimension().location() + ")");
    }
}
