// Stand-in for the base mod's com.hbm.blockentity.machine.fusion.BlockEntityFusionTorus: only what ralvetix needs.
package com.hbm.blockentity.machine.fusion;

import com.hbm.api.fluidmk2.FluidTankEndpoint;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.blocks.ModBlockEntities;
import com.hbm.blocks.machine.fusion.BlockFusionMachine;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.blocks.multiblock.MultiblockSurface;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.inventory.fluid.tank.FluidTankNTM;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

// Burns D-T plasma taken in by pipe; each tick's plasma goes out along every plasma port that ends at the reactor.
public class BlockEntityFusionTorus extends BlockEntityMachineBase implements FluidTankEndpoint {
    public static final int PLASMA_PER_TICK = 1;
    public static final long ENERGY_PER_MB = 1_000_000L;
    // the glow of D-T plasma, 0xRRGGBB
    public static final int COLOR = 0xFF00FF;

    public final FluidTankNTM plasma = new FluidTankNTM(NTMFluids.PLASMA_DT, 16_000);
    private final FluidTankNTM[] receiving = {plasma};

    public BlockEntityFusionTorus(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FUSION_TORUS.get(), pos, state, 0);
    }

    @Override
    public void tickServer() {
        if (plasma.getFill() < PLASMA_PER_TICK) return;
        plasma.setFill(plasma.getFill() - PLASMA_PER_TICK);
        for (Direction side : Direction.values()) {
            BlockPos cell = worldPosition.relative(side);
            BlockPos core = MultiblockSurface.coreOfAny(level, cell);
            BlockState state = core == null ? null : level.getBlockState(core);
            if (state == null || !(state.getBlock() instanceof BlockFusionMachine machine)) continue;
            for (FusionPorts.Port port : machine.links(core, BlockMultiblockCore.coreFacing(state))) {
                if (port.kind() == FusionPorts.Kind.PLASMA && port.pos().equals(cell) && cell.relative(port.side()).equals(worldPosition)
                        && level.getBlockEntity(core) instanceof FusionPorts.PlasmaReceiver receiver)
                    receiver.receivePlasma(PLASMA_PER_TICK * ENERGY_PER_MB, COLOR);
            }
        }
    }

    @Override
    public FluidTankNTM[] getReceivingTanks() {
        return receiving;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        input.child("plasma").ifPresent(plasma::deserialize);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        plasma.serialize(output.child("plasma"));
    }
}
