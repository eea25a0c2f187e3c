// Stand-in for the base mod's com.hbm.blockentity.network.pneumatic.BlockEntityPneumoTube: only what ralvetix calls.
package com.hbm.blockentity.network.pneumatic;

import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.inventory.fluid.tank.FluidTankNTM;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class BlockEntityPneumoTube extends BlockEntityMachineBase {
    public final FluidTankNTM compair = new FluidTankNTM(4_000);
    public @Nullable Direction ejectionDir;

    public BlockEntityPneumoTube(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0);
    }

    public boolean isCompressor() {
        return ejectionDir != null;
    }
}
