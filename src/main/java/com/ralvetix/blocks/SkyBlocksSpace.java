/*
 * Registers the Dyson machine blocks and the orrery through RalveTix.REG, each with a block item,
 * and adds their items to the creative MACHINES tab. All six take their block properties from
 * machine(). The launcher and the receiver supply a DescBlockItem factory, while the others use
 * the three-argument blockItem overload.
 */
package com.ralvetix.blocks;

import com.hbm.items.CreativeContents;
import com.hbm.items.DescBlockItem;
import com.hbm.lib.Library;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.blocks.generic.BlockOrrery;
import com.ralvetix.blocks.machine.MachineDysonConverterAnatmogenesis;
import com.ralvetix.blocks.machine.MachineDysonConverterHE;
import com.ralvetix.blocks.machine.MachineDysonConverterTU;
import com.ralvetix.blocks.machine.MachineDysonLauncher;
import com.ralvetix.blocks.machine.MachineDysonReceiver;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class SkyBlocksSpace {

    private static final String STEEL_MACHINE = "ralvetix:block/block_steel_machine";

    public static final Reg.Handle<MachineDysonLauncher> DYSON_LAUNCHER = RalveTix.REG.blockItem("dyson_launcher", MachineDysonLauncher::new, SkyBlocksSpace::machine, (block, props) -> new DescBlockItem(block, props, 2));
    public static final Reg.Handle<MachineDysonReceiver> DYSON_RECEIVER = RalveTix.REG.blockItem("dyson_receiver", MachineDysonReceiver::new, SkyBlocksSpace::machine, (block, props) -> new DescBlockItem(block, props, 2));
    public static final Reg.Handle<MachineDysonConverterTU> DYSON_CONVERTER_TU = RalveTix.REG.blockItem("dyson_converter_tu", MachineDysonConverterTU::new, SkyBlocksSpace::machine);
    public static final Reg.Handle<MachineDysonConverterHE> DYSON_CONVERTER_HE = RalveTix.REG.blockItem("dyson_converter_he", MachineDysonConverterHE::new, SkyBlocksSpace::machine);
    public static final Reg.Handle<MachineDysonConverterAnatmogenesis> DYSON_CONVERTER_ANATMOGENESIS = RalveTix.REG.blockItem("dyson_converter_anatmogenesis", MachineDysonConverterAnatmogenesis::new, SkyBlocksSpace::machine);

    public static final Reg.Handle<BlockOrrery> ORRERY = RalveTix.REG.blockItem("orrery", BlockOrrery::new, SkyBlocksSpace::machine);

    static {
        // Java runs static initialisers in textual order, so this loop sees all six handle fields
        // already assigned; placed above them, it would read nulls. Each ItemStack is wrapped in a
        // supplier instead of being created here, so no item is built while the class loads.
        for (final ItemLike block : List.of(DYSON_LAUNCHER, DYSON_RECEIVER, DYSON_CONVERTER_TU, DYSON_CONVERTER_HE, DYSON_CONVERTER_ANATMOGENESIS,
                ORRERY)) {
            CreativeContents.insertBefore(CreativeContents.Tab.MACHINES, Library.id("drone_patrol"), () -> new ItemStack(block));
        }
    }

    private SkyBlocksSpace() { }

    /**
     * Gives hardness 10 and blast resistance 12, drops only with the correct tool, and noOcclusion
     * so the block does not hide the faces of neighbouring blocks.
     */
    private static BlockBehaviour.Properties machine() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(10, 12).requiresCorrectToolForDrops().noOcclusion();
    }
}
