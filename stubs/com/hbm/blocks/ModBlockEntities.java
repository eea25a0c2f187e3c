// Stand-in for the base mod's com.hbm.blocks.ModBlockEntities: only what ralvetix calls.
package com.hbm.blocks;

import com.hbm.blockentity.BlockEntityBobble;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.blockentity.BlockEntityPlushie;
import com.hbm.blockentity.machine.BlockEntityCargoElevator;
import com.hbm.blockentity.machine.BlockEntityChungus;
import com.hbm.blockentity.machine.BlockEntityCondenserPowered;
import com.hbm.blockentity.machine.BlockEntityMachineLPW2;
import com.hbm.blockentity.machine.BlockEntityMachineTeleporter;
import com.hbm.blockentity.machine.fusion.BlockEntityFusionTorus;
import com.hbm.blockentity.machine.storage.BlockEntityMachineCapacitor;
import com.hbm.registration.Reg;

import java.util.Set;

import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModBlockEntities {
    private static final Reg.Namespace REG = Reg.in("hbm");

    public static final Reg.BeHandle<BlockEntityPlushie> PLUSHIE = REG.be("plushie",
            () -> new BlockEntityType<>(BlockEntityPlushie::new, Set.of(ModBlocks.PLUSHIE.get()), null));
    public static final Reg.BeHandle<BlockEntityBobble> BOBBLE = REG.be("bobble",
            () -> new BlockEntityType<>(BlockEntityBobble::new, Set.of(ModBlocks.BOBBLEHEAD.get()), null));
    public static final Reg.BeHandle<BlockEntityMachineCapacitor> CAPACITOR = REG.be("capacitor",
            () -> new BlockEntityType<>(BlockEntityMachineCapacitor::new, Set.of(), null))
            .ticksServer(BlockEntityMachineBase::tickServer);
    public static final Reg.BeHandle<BlockEntityCargoElevator> CARGO_ELEVATOR = REG.be("cargo_elevator",
            () -> new BlockEntityType<>(BlockEntityCargoElevator::new, Set.of(), null));
    public static final Reg.BeHandle<BlockEntityChungus> CHUNGUS = REG.be("chungus",
            () -> new BlockEntityType<>(BlockEntityChungus::new, Set.of(), null))
            .ticks(BlockEntityMachineBase::tickClient, BlockEntityMachineBase::tickServer);
    public static final Reg.BeHandle<BlockEntityCondenserPowered> CONDENSER_POWERED = REG.be("condenser_powered",
            () -> new BlockEntityType<>(BlockEntityCondenserPowered::new, Set.of(), null))
            .ticks(BlockEntityMachineBase::tickClient, BlockEntityMachineBase::tickServer);
    public static final Reg.BeHandle<BlockEntityMachineLPW2> LPW2 = REG.be("lpw2",
            () -> new BlockEntityType<>(BlockEntityMachineLPW2::new, Set.of(), null))
            .ticks(BlockEntityMachineBase::tickClient, BlockEntityMachineBase::tickServer);
    public static final Reg.BeHandle<BlockEntityMachineTeleporter> TELEPORTER = REG.be("teleporter",
            () -> new BlockEntityType<>(BlockEntityMachineTeleporter::new, Set.of(), null));
    public static final Reg.BeHandle<BlockEntityFusionTorus> FUSION_TORUS = REG.be("fusion_torus",
            () -> new BlockEntityType<>(BlockEntityFusionTorus::new, Set.of(ModBlocks.FUSION_TORUS.get()), null))
            .ticksServer(BlockEntityMachineBase::tickServer);

    private ModBlockEntities() {}
}
