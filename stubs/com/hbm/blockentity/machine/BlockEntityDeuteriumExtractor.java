// Stand-in for the base mod's com.hbm.blockentity.machine.BlockEntityDeuteriumExtractor: only what ralvetix calls.
package com.hbm.blockentity.machine;

import com.hbm.api.energymk2.IEnergyHandlerMK2;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.inventory.fluid.tank.FluidTankAccess;
import com.hbm.inventory.fluid.tank.FluidTankNTM;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityDeuteriumExtractor extends BlockEntityMachineBase implements IEnergyHandlerMK2, FluidTankAccess {
    public long power;
    public final FluidTankNTM[] tanks;

    public BlockEntityDeuteriumExtractor(BlockEntityType<?> type, BlockPos pos, BlockState state, int inputSize, int outputSize) {
        super(type, pos, state, 0);
        tanks = new FluidTankNTM[] {new FluidTankNTM(inputSize), new FluidTankNTM(outputSize)};
    }

    @Override
    public void tickServer() {
        if (hasPower() && tanks[0].getFill() >= 10 && tanks[1].getFill() < tanks[1].getMaxFill()) {
            tanks[0].setFill(tanks[0].getFill() - 10);
            tanks[1].setFill(tanks[1].getFill() + 1);
            power -= getMaxPower() / 20;
            setChanged();
        }
        networkPackNT(25);
    }

    public boolean hasPower() {
        return power >= getMaxPower() / 20;
    }

    @Override
    public long getPower() {
        return power;
    }

    @Override
    public void setPower(long power) {
        this.power = power;
    }

    @Override
    public long getMaxPower() {
        return 10_000;
    }

    @Override
    public int tankCount() {
        return tanks.length;
    }

    @Override
    public FluidTankNTM tank(int index) {
        return tanks[index];
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        power = input.getLongOr("power", 0L);
        for (int i = 0; i < tanks.length; i++) input.child("t" + i).ifPresent(tanks[i]::deserialize);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", power);
        for (int i = 0; i < tanks.length; i++) tanks[i].serialize(output.child("t" + i));
    }
}
