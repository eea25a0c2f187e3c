/*
 * Registers the orbital station blocks, the thrusters, the transporter rocket, the gas dock, the
 * solar panel and the radiator through RalveTix.REG, each with a block item, then adds those items
 * to the creative tabs. Most block properties come from iron(), which fixes metal map colour,
 * correct-tool drops and noOcclusion, and varies only hardness and resistance. The three
 * station-family handles pass through station(). The static block at the end relies on every
 * handle field above it already being assigned.
 */
package com.ralvetix.blocks;

import com.hbm.items.CreativeContents;
import com.hbm.items.DescBlockItem;
import com.hbm.lib.Library;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.blocks.machine.BlockOrbitalStation;
import com.ralvetix.blocks.machine.BlockOrbitalStationComputer;
import com.ralvetix.blocks.machine.BlockOrbitalStationLauncher;
import com.ralvetix.blocks.machine.BlockStationPropulsionCreative;
import com.ralvetix.blocks.machine.BlockTransporterRocket;
import com.ralvetix.blocks.machine.MachineGasDock;
import com.ralvetix.blocks.machine.MachineHTR3;
import com.ralvetix.blocks.machine.MachineHTRF4;
import com.ralvetix.blocks.machine.MachineHTRFNeo;
import com.ralvetix.blocks.machine.MachineRadiator;
import com.ralvetix.blocks.machine.MachineSolar;
import com.ralvetix.blocks.machine.MachineXenonThruster;
import com.ralvetix.client.model.SolarPanelModel;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class StationBlocksSpace {
    private static final String STEEL = "hbm:block/block_steel";
    private static final String PORT_MESH = "models/machines/docking_port.obj";
    private static final String[] PORT_GROUPS = {"ArmZN", "ArmZP", "ArmXP", "ArmXN", "Port"};

    /**
     * Hardness and resistance go straight to strength. For example, iron(5, 60) gives the
     * thrusters hardness 5 and resistance 60, while iron(-1, Float.POSITIVE_INFINITY) is the
     * vanilla pairing for a block that cannot be mined or blown up.
     */
    private static BlockBehaviour.Properties iron(final float hardness, final float resistance) {
        return BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(hardness, resistance).requiresCorrectToolForDrops().noOcclusion();
    }

    // The texture argument is currently not used; the handle is returned unchanged.
    @SuppressWarnings("unused")
    private static <B extends BlockOrbitalStation> Reg.Handle<B> station(final Reg.Handle<B> handle, final String particle) {
        return handle;
    }

    /**
     * The main station block is built with true and is unbreakable. The port in the next field is
     * the same class built with false, and it breaks at hardness 1.
     */
    public static final Reg.Handle<BlockOrbitalStation> ORBITAL_STATION = station(RalveTix.REG.blockItem("orbital_station", props -> new BlockOrbitalStation(props, true), () -> iron(-1, Float.POSITIVE_INFINITY)),
            "block/models/machines/docking_port"
    );
    public static final Reg.Handle<BlockOrbitalStation> ORBITAL_STATION_PORT = station(RalveTix.REG.blockItem("orbital_station_port", props -> new BlockOrbitalStation(props, false), () -> iron(1, 1)),
            "block/models/machines/docking_port"
    );
    public static final Reg.Handle<BlockOrbitalStationLauncher> ORBITAL_STATION_LAUNCHER = station(RalveTix.REG.blockItem("orbital_station_launcher", BlockOrbitalStationLauncher::new, () -> iron(1, 1), (block, props) -> new DescBlockItem(block, props, 1)),
            "block/models/machines/docking_port_launcher");
    public static final Reg.Handle<BlockOrbitalStationComputer> ORBITAL_STATION_COMPUTER = RalveTix.REG.blockItem("orbital_station_computer", BlockOrbitalStationComputer::new, () -> iron(1, 1));
    /**
     * Built without iron(): strength(1) sets both hardness and resistance to 1, and noOcclusion is
     * not applied, so occlusion stays at the vanilla default.
     */
    public static final Reg.Handle<BlockStationPropulsionCreative> PROPULSION_CREATIVE = RalveTix.REG.blockItem("propulsion_creative", BlockStationPropulsionCreative::new, () ->
            BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(1).requiresCorrectToolForDrops());

    public static final Reg.Handle<MachineHTR3> MACHINE_HTR3 = RalveTix.REG.blockItem("machine_htr3", MachineHTR3::new, () -> iron(5, 60), (block, props) -> new DescBlockItem(block, props, 1));
    public static final Reg.Handle<MachineHTRF4> MACHINE_HTRF4 = RalveTix.REG.blockItem("machine_htrf4", MachineHTRF4::new, () -> iron(5, 60));
    public static final Reg.Handle<MachineHTRFNeo> MACHINE_HTRF4NEO = RalveTix.REG.blockItem("machine_htrf4neo", MachineHTRFNeo::new, () -> iron(5, 60), (block, props) -> new DescBlockItem(block, props, 1));
    public static final Reg.Handle<MachineXenonThruster> MACHINE_XENON_THRUSTER = RalveTix.REG.blockItem("machine_xenon_thruster", MachineXenonThruster::new, () -> iron(5, 60));
    public static final Reg.Handle<BlockTransporterRocket> TRANSPORTER_ROCKET = RalveTix.REG.blockItem("transporter_rocket", BlockTransporterRocket::new, () -> iron(1, 1));
    public static final Reg.Handle<MachineGasDock> GAS_DOCK = RalveTix.REG.blockItem("gas_dock", MachineGasDock::new, () -> iron(5, 6));
    private static final String SOLAR_MESH = "models/machines/solar_panel.obj";
    private static final String SOLAR_SHEET = "block/models/machines/solar_panel";
    /**
     * bakedBy sets SolarPanelModel::new as the model factory for this block; no other handle in
     * this class sets one.
     */
    public static final Reg.Handle<MachineSolar> MACHINE_SOLAR = RalveTix.REG.blockItem("machine_solar", MachineSolar::new, () -> iron(5, 6)).bakedBy(SolarPanelModel::new);
    public static final Reg.Handle<MachineRadiator> MACHINE_RADIATOR = RalveTix.REG.blockItem("machine_radiator", MachineRadiator::new, () -> iron(5, 6));

    static {
        // Static initialisation follows textual order, so every handle this block reads is already
        // assigned. The item stacks are created only when the suppliers are called.
        for (final Reg.Handle<? extends Block> thruster : List.of(MACHINE_HTR3, MACHINE_HTRF4, MACHINE_HTRF4NEO, MACHINE_XENON_THRUSTER))
            CreativeContents.insertAfter(CreativeContents.Tab.MACHINES, Library.id("machine_lpw2"), () -> new ItemStack(thruster.get()));

        // Only the port variant of the station is listed, so the unbreakable ORBITAL_STATION gets
        // no creative entry here.
        for (final Reg.Handle<? extends Block> station : List.of(TRANSPORTER_ROCKET, ORBITAL_STATION_PORT, ORBITAL_STATION_LAUNCHER, ORBITAL_STATION_COMPUTER, PROPULSION_CREATIVE))
            CreativeContents.insertBefore(CreativeContents.Tab.MACHINES, Library.id("drone_patrol"), () -> new ItemStack(station.get()));

        CreativeContents.insertAfter(CreativeContents.Tab.MACHINES, Library.id("machine_hephaestus"), () -> new ItemStack(MACHINE_SOLAR.get()));
        CreativeContents.insertAfter(CreativeContents.Tab.MACHINES, Library.id("machine_condenser_powered"), () -> new ItemStack(MACHINE_RADIATOR.get()));

        // The gas dock goes into the MISSILES tab rather than MACHINES, after the radar_screen
        // entry.
        CreativeContents.insertAfter(CreativeContents.Tab.MISSILES, Library.id("radar_screen"), () -> new ItemStack(GAS_DOCK.get()));
    }

    private StationBlocksSpace() {}

}
