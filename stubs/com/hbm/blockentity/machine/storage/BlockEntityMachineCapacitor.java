// Stand-in for the base mod's com.hbm.blockentity.machine.storage.BlockEntityMachineCapacitor: only what ralvetix calls.
package com.hbm.blockentity.machine.storage;

import com.hbm.api.energymk2.IEnergyHandlerMK2;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.blocks.ModBlockEntities;
import com.hbm.blocks.machine.storage.MachineCapacitor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityMachineCapacitor extends BlockEntityMachineBase implements IEnergyHandlerMK2 {
    public long power;

    public BlockEntityMachineCapacitor(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CAPACITOR.get(), pos, state, 0);
    }

    // Gives its charge to each neighbouring machine that takes power (other capacitors excepted), up to their room.
    @Override
    public void tickServer() {
        for (Direction side : Direction.values()) {
            if (power <= 0) return;
            if (level.getBlockEntity(worldPosition.relative(side)) instanceof IEnergyHandlerMK2 machine
                    && !(machine instanceof BlockEntityMachineCapacitor)) {
                long given = Math.min(power, Math.max(0, machine.getMaxPower() - machine.getPower()));
                if (given <= 0) continue;
                machine.setPower(machine.getPower() + given);
                power -= given;
                setChanged();
            }
        }
    }

    @Override
    public long getPower() {
        return power;
    }

    @Override
    public void setPower(long power) {
        this.power = Math.max(0, Math.min(power, getMaxPower()));
    }

    @Override
    public long getMaxPower() {
        return getBlockState().getBlock() instanceof MachineCapacitor capacitor ? capacitor.power : 0L;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        power = input.getLongOr("power", 0L);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", power);
    }
}
