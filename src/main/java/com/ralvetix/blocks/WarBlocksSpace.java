/*
 * Registers the war controller block with its block item, plus a block entity type valid only on
 * that block that ticks on the server through the shared machine base tick. Both use the path
 * war_controller, one in the block registry and one in the block entity type registry.
 */
package com.ralvetix.blocks;

import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.blockentity.machine.BlockEntityMachineWarController;
import com.ralvetix.blocks.machine.WarController;

import java.util.Set;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class WarBlocksSpace {

    public static final Reg.Handle<WarController> WAR_CONTROLLER =
            RalveTix.REG.blockItem("war_controller", WarController::new,
                    () -> BlockBehaviour.Properties.of().mapColor(MapColor.METAL)
                            .strength(10.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops());

    /**
     * Declared after WAR_CONTROLLER, whose get() runs only inside the type supplier; no client
     * ticker is set.
     */
    public static final Reg.BeHandle<BlockEntityMachineWarController> WAR_CONTROLLER_BE =
            RalveTix.REG.be("war_controller",
                    () -> new BlockEntityType<>(BlockEntityMachineWarController::new,
                            Set.of(WAR_CONTROLLER.get()), null))
            .ticksServer(BlockEntityMachineBase::tickServer);

    private WarBlocksSpace() {}
}
