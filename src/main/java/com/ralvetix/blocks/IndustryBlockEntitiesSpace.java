/*
 * Registers a block entity type for each of six space machines. Each type is built in a supplier
 * from its constructor and the single block handle it belongs to in IndustryBlocksSpace, with null
 * passed as the data fixer type. Each registration then chains the tick hooks it needs. Five of
 * the types tick only on the server, while the magma machine also ticks on the client.
 */
package com.ralvetix.blocks;

import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.blockentity.machine.BlockEntityDishControl;
import com.ralvetix.blockentity.machine.BlockEntityHydroponic;
import com.ralvetix.blockentity.machine.BlockEntityMachineAlkylation;
import com.ralvetix.blockentity.machine.BlockEntityMachineCryoDistill;
import com.ralvetix.blockentity.machine.BlockEntityMachineMagma;
import com.ralvetix.blockentity.machine.BlockEntityMachineVacuumCircuit;

import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Block entity types of the space machines: alkylation, cryo distillation,
 * vacuum circuit, dish control, magma and the hydro bay.
 */
public final class IndustryBlockEntitiesSpace {
    private IndustryBlockEntitiesSpace() {}

    /**
     * The block set holds only the alkylation machine block, read by get() when the supplier runs,
     * so it needs that block registered first.
     */
    public static final Reg.BeHandle<BlockEntityMachineAlkylation> ALKYLATION = RalveTix.REG.be("machine_alkylation",
            () -> new BlockEntityType<>(BlockEntityMachineAlkylation::new, Set.<Block>of(IndustryBlocksSpace.MACHINE_ALKYLATION.get()), null))
            .ticksServer(BlockEntityMachineBase::tickServer);
    public static final Reg.BeHandle<BlockEntityMachineCryoDistill> CRYO_DISTILL = RalveTix.REG.be("machine_cryo_distill",
            () -> new BlockEntityType<>(BlockEntityMachineCryoDistill::new, Set.<Block>of(IndustryBlocksSpace.MACHINE_CRYO_DISTILL.get()), null))
            .ticksServer(BlockEntityMachineBase::tickServer);
    public static final Reg.BeHandle<BlockEntityMachineVacuumCircuit> VACUUM_CIRCUIT = RalveTix.REG.be("machine_vacuum_circuit",
            () -> new BlockEntityType<>(BlockEntityMachineVacuumCircuit::new, Set.<Block>of(IndustryBlocksSpace.MACHINE_VACUUM_CIRCUIT.get()), null))
            .ticksServer(BlockEntityMachineBase::tickServer);
    public static final Reg.BeHandle<BlockEntityDishControl> DISH_CONTROL = RalveTix.REG.be("dish_control",
            () -> new BlockEntityType<>(BlockEntityDishControl::new, Set.<Block>of(IndustryBlocksSpace.DISH_CONTROL.get()), null))
            .ticksServer(BlockEntityMachineBase::tickServer);
    /**
     * The only type here that also registers a client tick, using the shared base client hook next
     * to the server one.
     */
    public static final Reg.BeHandle<BlockEntityMachineMagma> MAGMA = RalveTix.REG.be("machine_magma",
            () -> new BlockEntityType<>(BlockEntityMachineMagma::new, Set.<Block>of(IndustryBlocksSpace.MACHINE_MAGMA.get()), null))
            .ticks(BlockEntityMachineBase::tickClient, BlockEntityMachineBase::tickServer);
    /**
     * Like the others, the hydro bay entity is tied to its one block and ticks only on the server.
     */
    public static final Reg.BeHandle<BlockEntityHydroponic> HYDROBAY = RalveTix.REG.be("hydrobay",
            () -> new BlockEntityType<>(BlockEntityHydroponic::new, Set.<Block>of(IndustryBlocksSpace.HYDROBAY.get()), null))
            .ticksServer(BlockEntityMachineBase::tickServer);
}
