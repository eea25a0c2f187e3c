/*
 * Registers the rocketry blocks and their block entity types, then places their items in the
 * missiles and machines creative tabs. Each block entity type is bound to exactly one block by
 * reading that block's handle inside its supplier, so the type can only be built after the block
 * has been registered. Most types are ticked on the server by the shared machine base tick. The
 * stardar also ticks on the client, and the drop pod uses its own tick method. Block and block
 * entity ids share paths such as "machine_rocket_assembly", which is fine because blocks and block
 * entity types live in separate registries.
 */
package com.ralvetix.blocks;

import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.items.CreativeContents;
import com.hbm.items.DescBlockItem;
import com.hbm.lib.Library;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.blockentity.bomb.BlockEntityCombatDropPod;
import com.ralvetix.blockentity.bomb.BlockEntityLaunchPadRocket;
import com.ralvetix.blockentity.machine.BlockEntityMachineDriveProcessor;
import com.ralvetix.blockentity.machine.BlockEntityMachineRocketAssembly;
import com.ralvetix.blockentity.machine.BlockEntityMachineStardar;
import com.ralvetix.blocks.bomb.CombatDropPod;
import com.ralvetix.blocks.bomb.LaunchPadRocket;
import com.ralvetix.blocks.machine.MachineDriveProcessor;
import com.ralvetix.blocks.machine.MachineRocketAssembly;
import com.ralvetix.blocks.machine.MachineStardar;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/**
 * Rocketry blocks and their block entities: rocket assembly, launch pad,
 * stardar, drive processor and combat drop pod.
 */
public final class RocketryBlocksSpace {

    /**
     * Static holder only; the constructor stays private.
     */
    private RocketryBlocksSpace() {
    }

    /**
     * The rocket assembly, launch pad and stardar use DescBlockItem as their item, with an integer
     * argument of 3, 1 and 3 respectively.
     */
    public static final Reg.Handle<MachineRocketAssembly> MACHINE_ROCKET_ASSEMBLY =
            RalveTix.REG.blockItem("machine_rocket_assembly", MachineRocketAssembly::new,
                    () -> BlockBehaviour.Properties.of()
                            .mapColor(MapColor.METAL)
                            .strength(5.0F, 6.0F)
                            .requiresCorrectToolForDrops()
                            .noOcclusion(),
                    (block, props) -> new DescBlockItem(block, props, 3));

    public static final Reg.Handle<LaunchPadRocket> LAUNCH_PAD_ROCKET =
            RalveTix.REG.blockItem("launch_pad_rocket", LaunchPadRocket::new,
                    () -> BlockBehaviour.Properties.of()
                            .mapColor(MapColor.METAL)
                            .strength(5.0F, 6.0F)
                            .requiresCorrectToolForDrops()
                            .noOcclusion(),
                    (block, props) -> new DescBlockItem(block, props, 1));

    public static final Reg.Handle<MachineStardar> MACHINE_STARDAR =
            RalveTix.REG.blockItem("machine_stardar", MachineStardar::new,
                    () -> BlockBehaviour.Properties.of()
                            .mapColor(MapColor.METAL)
                            .strength(5.0F, 6.0F)
                            .requiresCorrectToolForDrops()
                            .noOcclusion(),
                    (block, props) -> new DescBlockItem(block, props, 3));

    /**
     * The drive processor and drop pod keep the default block item.
     */
    public static final Reg.Handle<MachineDriveProcessor> MACHINE_DRIVE_PROCESSOR =
            RalveTix.REG.blockItem("machine_drive_processor", MachineDriveProcessor::new,
                    () -> BlockBehaviour.Properties.of()
                            .mapColor(MapColor.METAL)
                            .strength(5.0F, 6.0F)
                            .requiresCorrectToolForDrops()
                            .noOcclusion());

    public static final Reg.Handle<CombatDropPod> COMBAT_DROP =
            RalveTix.REG.blockItem("combat_drop", CombatDropPod::new,
                    () -> BlockBehaviour.Properties.of()
                            .mapColor(MapColor.METAL)
                            .strength(5.0F, 6.0F)
                            .requiresCorrectToolForDrops()
                            .noOcclusion());

    /**
     * The (Block) cast fixes the set's element type to Block, which the BlockEntityType
     * constructor expects. The null argument is the data-fixer type.
     */
    public static final Reg.BeHandle<BlockEntityMachineRocketAssembly> ROCKET_ASSEMBLY =
            RalveTix.REG.be("machine_rocket_assembly", () -> new BlockEntityType<>(
                            BlockEntityMachineRocketAssembly::new,
                            Set.of((Block) MACHINE_ROCKET_ASSEMBLY.get()),
                            null))
                    .ticksServer(BlockEntityMachineBase::tickServer);

    /**
     * The field name ends in _BE because LAUNCH_PAD_ROCKET already names the block handle; the
     * registry path is the same for both.
     */
    public static final Reg.BeHandle<BlockEntityLaunchPadRocket> LAUNCH_PAD_ROCKET_BE =
            RalveTix.REG.be("launch_pad_rocket", () -> new BlockEntityType<>(
                            BlockEntityLaunchPadRocket::new,
                            Set.of((Block) LAUNCH_PAD_ROCKET.get()),
                            null))
                    .ticksServer(BlockEntityMachineBase::tickServer);

    /**
     * This is the only type here that registers both a client and a server tick; the client method
     * is passed first.
     */
    public static final Reg.BeHandle<BlockEntityMachineStardar> STARDAR_BE =
            RalveTix.REG.be("machine_stardar", () -> new BlockEntityType<>(
                            BlockEntityMachineStardar::new,
                            Set.of((Block) MACHINE_STARDAR.get()),
                            null))
                    .ticks(BlockEntityMachineBase::tickClient,
                            BlockEntityMachineBase::tickServer);

    /**
     * It ticks through the pod's own static tick method instead of the shared machine base
     * methods.
     */
    public static final Reg.BeHandle<BlockEntityCombatDropPod> COMBAT_DROP_BE =
            RalveTix.REG.be("combat_drop", () -> new BlockEntityType<>(
                            BlockEntityCombatDropPod::new,
                            Set.of((Block) COMBAT_DROP.get()),
                            null))
                    .ticks(BlockEntityCombatDropPod::tick);

    /**
     * The server tick is the same shared machine base method that the rocket assembly and launch
     * pad use.
     */
    public static final Reg.BeHandle<BlockEntityMachineDriveProcessor> DRIVE_PROCESSOR_BE =
            RalveTix.REG.be("machine_drive_processor", () -> new BlockEntityType<>(
                            BlockEntityMachineDriveProcessor::new,
                            Set.of((Block) MACHINE_DRIVE_PROCESSOR.get()),
                            null))
                    .ticksServer(BlockEntityMachineBase::tickServer);

    static {
        // Base-mod anchors go through Library.id, while addon anchors use the explicit "ralvetix"
        // namespace.
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES,
                Library.id("machine_missile_assembly"),
                () -> new ItemStack(MACHINE_ROCKET_ASSEMBLY.get()));
        // The launch pad item is placed directly after the base launch pad entry in the missiles
        // tab.
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, Library.id("launch_pad"),
                () -> new ItemStack(LAUNCH_PAD_ROCKET.get()));
        // The combat drop pod is placed after soyuz_capsule, also in the missiles tab.
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, Library.id("soyuz_capsule"),
                () -> new ItemStack(COMBAT_DROP.get()));
        // The stardar goes into the machines tab, after the addon's solar machine.
        CreativeContents.insertAfter(CreativeContents.Tab.MACHINES,
                ResourceLocation.fromNamespaceAndPath("ralvetix", "machine_solar"),
                () -> new ItemStack(MACHINE_STARDAR.get()));
        // The anchor is the stardar added by the previous call, so these two calls must keep this
        // order for the drive processor to follow it.
        CreativeContents.insertAfter(CreativeContents.Tab.MACHINES,
                ResourceLocation.fromNamespaceAndPath("ralvetix", "machine_stardar"),
                () -> new ItemStack(MACHINE_DRIVE_PROCESSOR.get()));
    }
}
