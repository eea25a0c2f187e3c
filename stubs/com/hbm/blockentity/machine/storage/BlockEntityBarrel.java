// Stand-in for the base mod's com.hbm.blockentity.machine.storage.BlockEntityBarrel: only what ralvetix calls.
package com.hbm.blockentity.machine.storage;

import com.hbm.api.fluidmk2.FluidTankEndpoint;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.inventory.fluid.trait.FluidTraitSimple;
import com.hbm.uninos.graph.EndpointRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityBarrel extends BlockEntityMachineBase implements FluidTankEndpoint {
    public final FluidTankNTM tank;

    public BlockEntityBarrel(BlockEntityType<?> type, BlockPos pos, BlockState state, int capacity) {
        super(type, pos, state, 6);
        this.tank = new FluidTankNTM(capacity);
    }

    @Override
    public void tickServer() {
        checkFluidInteraction();
        networkPackNT(50);
    }

    // Antimatter in a barrel not made for it blows the barrel up.
    public void checkFluidInteraction() {
        // Only antimatter is checked in this stub; the base mod's barrel also reacts to hot and
        // corrosive fluids according to its barrel type.
        if (level == null || tank.getFill() <= 0 || !NTMFluidProperties.hasTrait(tank.getTankType(), FluidTraitSimple.FT_Amat.class)) return;
        if (BuiltInRegistries.BLOCK.getKey(getBlockState().getBlock()).getPath().contains("antimatter")) return;
        level.removeBlock(worldPosition, false);
        level.explode(null, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5, 5F, true, Level.ExplosionInteraction.BLOCK);
    }

    public void onGraphLoad(ServerLevel level) {
        changeBufferNodes();
    }

    public void changeBufferNodes() {
        if (level != null) EndpointRegistry.declareSelfIfEndpoint(level, this);
    }

    public long getDemand(Fluid type, int pressure) {
        return type == tank.getTankType() && pressure == tank.getPressure() ? tank.getMaxFill() - tank.getFill() : 0L;
    }

    public long getFluidAvailable(Fluid type, int pressure) {
        return type == tank.getTankType() && pressure == tank.getPressure() ? tank.getFill() : 0L;
    }

    public long getProviderSpeed(Fluid type, int pressure) {
        return tank.getMaxFill();
    }

    public long getReceiverSpeed(Fluid type, int pressure) {
        return tank.getMaxFill();
    }

    @Override
    public FluidTankNTM[] getSendingTanks() {
        return new FluidTankNTM[] {tank};
    }

    @Override
    public FluidTankNTM[] getReceivingTanks() {
        return new FluidTankNTM[] {tank};
    }

    @Override
    public long transferFluid(Fluid type, int pressure, long amount) {
        long refused = FluidTankEndpoint.super.transferFluid(type, pressure, amount);
        if (refused != amount) setChanged();
        return refused;
    }

    public void useUpFluid(Fluid type, int pressure, long amount) {
        if (type != tank.getTankType() || pressure != tank.getPressure()) return;
        tank.setFill(Math.max(0L, tank.getFill() - amount));
        setChanged();
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        tank.deserialize(input);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        tank.serialize(output);
    }
}
