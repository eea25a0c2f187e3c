/*
 * Registers the milk reformer block entity type, which is bound to the milk reformer block from
 * ModBlocksSpace and ticked on the server by the shared machine base tick.
 */
package com.ralvetix.blocks;

import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.blockentity.machine.BlockEntityMachineMilkReformer;

import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Registers Space's block entity types.
 */
public final class ModBlockEntitiesSpace {

    private ModBlockEntitiesSpace() {
    }

    /**
     * ModBlocksSpace.MACHINE_MILK_REFORMER is read inside the supplier, so that block must be
     * registered before the type is built. The null third argument is the data-fixer type.
     */
    public static final Reg.BeHandle<BlockEntityMachineMilkReformer> MILK_REFORMER =
            RalveTix.REG.be("milk_reformer", () -> new BlockEntityType<>(
                            BlockEntityMachineMilkReformer::new,
                            Set.of((Block) ModBlocksSpace.MACHINE_MILK_REFORMER.get()),
                            null))
                    .ticksServer(BlockEntityMachineBase::tickServer);
}
