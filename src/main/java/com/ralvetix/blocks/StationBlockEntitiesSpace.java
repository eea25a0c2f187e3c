/*
 * Registers the block-entity types for the orbital station blocks, the thrusters, the transporter
 * rocket, the gas dock, the solar panel and the radiator. Each type is built lazily from
 * StationBlocksSpace handles, so its blocks are looked up only when the type is created. Tick
 * handling is chosen per type. Most types get both client and server tickers from
 * BlockEntityMachineBase. The computer, the solar panel and the radiator get only its server
 * ticker, and the creative propulsion block gets a server ticker from its own class.
 */
package com.ralvetix.blocks;

import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.registration.Reg;
import com.ralvetix.RalveTix;
import com.ralvetix.blockentity.machine.BlockEntityMachineGasDock;
import com.ralvetix.blockentity.machine.BlockEntityMachineHTR3;
import com.ralvetix.blockentity.machine.BlockEntityMachineHTRF4;
import com.ralvetix.blockentity.machine.BlockEntityMachineHTRNeo;
import com.ralvetix.blockentity.machine.BlockEntityMachineSolarPanel;
import com.ralvetix.blockentity.machine.BlockEntityOrbitalStation;
import com.ralvetix.blockentity.machine.BlockEntityOrbitalStationComputer;
import com.ralvetix.blockentity.machine.BlockEntityOrbitalStationLauncher;
import com.ralvetix.blockentity.machine.BlockEntityRadiator;
import com.ralvetix.blockentity.machine.BlockEntityStationPropulsionCreative;
import com.ralvetix.blockentity.machine.BlockEntityTransporterRocket;
import com.ralvetix.blockentity.machine.BlockEntityXenonThruster;

import java.util.Set;

import net.minecraft.world.level.block.entity.BlockEntityType;

public final class StationBlockEntitiesSpace {

    /**
     * One type serves both the fixed station block and the port block, so either block creates a
     * BlockEntityOrbitalStation. Set.of rejects duplicates, so the two handles must resolve to
     * distinct blocks; otherwise building the type throws IllegalArgumentException.
     */
    public static final Reg.BeHandle<BlockEntityOrbitalStation> ORBITAL_STATION = RalveTix.REG.be("orbital_station", () -> new BlockEntityType<>(BlockEntityOrbitalStation::new, Set.of(StationBlocksSpace.ORBITAL_STATION.get(), StationBlocksSpace.ORBITAL_STATION_PORT.get()), null)).ticks(BlockEntityMachineBase::tickClient, BlockEntityMachineBase::tickServer);
    public static final Reg.BeHandle<BlockEntityOrbitalStationLauncher> ORBITAL_STATION_LAUNCHER = RalveTix.REG.be("orbital_station_launcher", () -> new BlockEntityType<>(BlockEntityOrbitalStationLauncher::new, Set.of(StationBlocksSpace.ORBITAL_STATION_LAUNCHER.get()), null)).ticks(BlockEntityMachineBase::tickClient, BlockEntityMachineBase::tickServer);
    /**
     * The computer has a server ticker only, so this registration gives it no client-side ticking.
     */
    public static final Reg.BeHandle<BlockEntityOrbitalStationComputer> ORBITAL_STATION_COMPUTER = RalveTix.REG.be("orbital_station_computer", () -> new BlockEntityType<>(BlockEntityOrbitalStationComputer::new, Set.of(StationBlocksSpace.ORBITAL_STATION_COMPUTER.get()), null)).ticksServer(BlockEntityMachineBase::tickServer);
    /**
     * Unlike the other types, this one ticks through
     * BlockEntityStationPropulsionCreative.tickServer rather than the shared
     * BlockEntityMachineBase handler.
     */
    public static final Reg.BeHandle<BlockEntityStationPropulsionCreative> PROPULSION_CREATIVE = RalveTix.REG.be("propulsion_creative", () -> new BlockEntityType<>(BlockEntityStationPropulsionCreative::new, Set.of(StationBlocksSpace.PROPULSION_CREATIVE.get()), null)).ticksServer(BlockEntityStationPropulsionCreative::tickServer);
    /**
     * The three HTR types and the xenon thruster share the client and server ticks of
     * BlockEntityMachineBase, and each type accepts only its own block.
     */
    public static final Reg.BeHandle<BlockEntityMachineHTR3> HTR3 = RalveTix.REG.be("machine_htr3", () -> new BlockEntityType<>(BlockEntityMachineHTR3::new, Set.of(StationBlocksSpace.MACHINE_HTR3.get()), null)).ticks(BlockEntityMachineBase::tickClient, BlockEntityMachineBase::tickServer);
    public static final Reg.BeHandle<BlockEntityMachineHTRF4> HTRF4 = RalveTix.REG.be("machine_htrf4", () -> new BlockEntityType<>(BlockEntityMachineHTRF4::new, Set.of(StationBlocksSpace.MACHINE_HTRF4.get()), null)).ticks(BlockEntityMachineBase::tickClient, BlockEntityMachineBase::tickServer);
    /**
     * Binds BlockEntityMachineHTRNeo to StationBlocksSpace.MACHINE_HTRF4NEO, whose block class is
     * MachineHTRFNeo.
     */
    public static final Reg.BeHandle<BlockEntityMachineHTRNeo> HTRF4_NEO = RalveTix.REG.be("machine_htrneo", () -> new BlockEntityType<>(BlockEntityMachineHTRNeo::new, Set.of(StationBlocksSpace.MACHINE_HTRF4NEO.get()), null)).ticks(BlockEntityMachineBase::tickClient, BlockEntityMachineBase::tickServer);
    public static final Reg.BeHandle<BlockEntityXenonThruster> XENON_THRUSTER = RalveTix.REG.be("xenon_thruster", () -> new BlockEntityType<>(BlockEntityXenonThruster::new, Set.of(StationBlocksSpace.MACHINE_XENON_THRUSTER.get()), null)).ticks(BlockEntityMachineBase::tickClient, BlockEntityMachineBase::tickServer);
    /**
     * The transporter rocket and the gas dock take the same client-plus-server tick pair as the
     * thrusters.
     */
    public static final Reg.BeHandle<BlockEntityTransporterRocket> TRANSPORTER_ROCKET = RalveTix.REG.be("transporter_rocket", () -> new BlockEntityType<>(BlockEntityTransporterRocket::new, Set.of(StationBlocksSpace.TRANSPORTER_ROCKET.get()), null)).ticks(BlockEntityMachineBase::tickClient, BlockEntityMachineBase::tickServer);
    public static final Reg.BeHandle<BlockEntityMachineGasDock> GAS_DOCK = RalveTix.REG.be("gas_dock", () -> new BlockEntityType<>(BlockEntityMachineGasDock::new, Set.of(StationBlocksSpace.GAS_DOCK.get()), null)).ticks(BlockEntityMachineBase::tickClient, BlockEntityMachineBase::tickServer);
    /**
     * The solar panel and the radiator that follow are server-ticked only.
     */
    public static final Reg.BeHandle<BlockEntityMachineSolarPanel> SOLAR_PANEL = RalveTix.REG.be("machine_solar", () -> new BlockEntityType<>(BlockEntityMachineSolarPanel::new, Set.of(StationBlocksSpace.MACHINE_SOLAR.get()), null)).ticksServer(BlockEntityMachineBase::tickServer);
    public static final Reg.BeHandle<BlockEntityRadiator> RADIATOR = RalveTix.REG.be("machine_radiator", () -> new BlockEntityType<>(BlockEntityRadiator::new, Set.of(StationBlocksSpace.MACHINE_RADIATOR.get()), null)).ticksServer(BlockEntityMachineBase::tickServer);

    private StationBlockEntitiesSpace() {}
}
