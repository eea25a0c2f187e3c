/*
 * Registers the addon's industrial machine blocks through RalveTix.REG and places their items in
 * the machines creative tab, each after a fixed anchor entry. Every block takes its properties
 * from the iron helper, and most add noOcclusion because they are not full opaque cubes.
 * Properties and item stacks are passed as suppliers, so nothing is built while the class loads;
 * the registrar and the tab builder call them later. Blocks with an item are created through
 * blockItem, and some swap the default item for a DescBlockItem; the hydrobay end cell is
 * registered as a block only.
 */
package com.ralvetix.blocks;

import com.hbm.items.CreativeContents;
import com.hbm.items.DescBlockItem;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.blocks.machine.HydrobayEndCell;
import com.ralvetix.blocks.machine.MachineAlkylation;
import com.ralvetix.blocks.machine.MachineCryoDistill;
import com.ralvetix.blocks.machine.MachineDishControl;
import com.ralvetix.blocks.machine.MachineHydroponic;
import com.ralvetix.blocks.machine.MachineMagma;
import com.ralvetix.blocks.machine.MachineTrollDisturber;
import com.ralvetix.blocks.machine.MachineVacuumCircuit;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class IndustryBlocksSpace {

    /**
     * Shared base properties: metal map colour, the given hardness (mining time) and blast
     * resistance, and no drops without the correct tool. It returns the builder, so callers can
     * chain more settings such as noOcclusion.
     */
    private static BlockBehaviour.Properties iron(float hardness, float resistance) {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.METAL)
                .strength(hardness, resistance)
                .requiresCorrectToolForDrops();
    }

    /**
     * Resistance 120 is far above the 6.0 most machines here use, and it does not call
     * noOcclusion, so it is treated as a solid cube for culling.
     */
    public static final Reg.Handle<MachineTrollDisturber> TROLL_DISTURBER =
            RalveTix.REG.blockItem("troll_disturber", MachineTrollDisturber::new,
                    () -> iron(5.0F, 120.0F));

    public static final Reg.Handle<MachineAlkylation> MACHINE_ALKYLATION =
            RalveTix.REG.blockItem("machine_alkylation", MachineAlkylation::new,
                    () -> iron(5.0F, 6.0F).noOcclusion());

    public static final Reg.Handle<MachineCryoDistill> MACHINE_CRYO_DISTILL =
            RalveTix.REG.blockItem("machine_cryo_distill", MachineCryoDistill::new,
                    () -> iron(5.0F, 6.0F).noOcclusion());

    public static final Reg.Handle<MachineVacuumCircuit> MACHINE_VACUUM_CIRCUIT =
            RalveTix.REG.blockItem("machine_vacuum_circuit", MachineVacuumCircuit::new,
                    () -> iron(5.0F, 18.0F).noOcclusion());

    /**
     * The item factory wraps the block in a DescBlockItem instead of the default item; its integer
     * argument differs per block (3 here, 1 and 2 below).
     */
    public static final Reg.Handle<MachineDishControl> DISH_CONTROL =
            RalveTix.REG.blockItem("dish_control", MachineDishControl::new,
                    () -> iron(5.0F, 6.0F).noOcclusion(),
                    (block, props) -> new DescBlockItem(block, props, 3));

    public static final Reg.Handle<MachineMagma> MACHINE_MAGMA =
            RalveTix.REG.blockItem("machine_magma", MachineMagma::new,
                    () -> iron(5.0F, 60.0F).noOcclusion(),
                    (block, props) -> new DescBlockItem(block, props, 1));

    /**
     * Registered with block, not blockItem, so it has no item and gets no creative-tab entry
     * below. dynamicShape marks its shape as state-dependent, so the game does not cache it.
     */
    public static final Reg.Handle<HydrobayEndCell> HYDROBAY_END_CELL =
            RalveTix.REG.block("hydrobay_end_cell", HydrobayEndCell::new,
                    () -> iron(5.0F, 6.0F).noOcclusion().dynamicShape());

    public static final Reg.Handle<MachineHydroponic> HYDROBAY =
            RalveTix.REG.blockItem("hydrobay", MachineHydroponic::new,
                    () -> iron(5.0F, 6.0F).noOcclusion(),
                    (block, props) -> new DescBlockItem(block, props, 2));

    static {
        // Each anchor is a registry id that may belong to this addon ("ralvetix") or to the base
        // mod ("hbm"). The item is supplied lazily, so the registered block is resolved only when
        // the tab is built.
        CreativeContents.insertAfter(CreativeContents.Tab.MACHINES,
                ResourceLocation.fromNamespaceAndPath("ralvetix", "machine_drive_processor"),
                () -> new ItemStack(MACHINE_ALKYLATION.get()));
        // The anchor for the cryo distill lives in the addon namespace.
        CreativeContents.insertAfter(CreativeContents.Tab.MACHINES,
                ResourceLocation.fromNamespaceAndPath("ralvetix", "machine_milk_reformer"),
                () -> new ItemStack(MACHINE_CRYO_DISTILL.get()));
        // This anchor, like the dish control's below, is in the base mod's "hbm" namespace.
        CreativeContents.insertAfter(CreativeContents.Tab.MACHINES,
                ResourceLocation.fromNamespaceAndPath("hbm", "machine_soldering_station"),
                () -> new ItemStack(MACHINE_VACUUM_CIRCUIT.get()));
        CreativeContents.insertAfter(CreativeContents.Tab.MACHINES,
                ResourceLocation.fromNamespaceAndPath("hbm", "machine_combustion_engine"),
                () -> new ItemStack(DISH_CONTROL.get()));
        // The magma machine follows the xenon thruster, an addon entry.
        CreativeContents.insertAfter(CreativeContents.Tab.MACHINES,
                ResourceLocation.fromNamespaceAndPath("ralvetix", "machine_xenon_thruster"),
                () -> new ItemStack(MACHINE_MAGMA.get()));
        // The hydrobay item is placed after algae_film, which is another addon id.
        CreativeContents.insertAfter(CreativeContents.Tab.MACHINES,
                ResourceLocation.fromNamespaceAndPath("ralvetix", "algae_film"),
                () -> new ItemStack(HYDROBAY.get()));
    }

    /**
     * The private constructor blocks instances, because the class only holds static registration
     * handles.
     */
    private IndustryBlocksSpace() {
    }
}
