/*
 * Holds registry handles for the station menu types, each created during class initialization from
 * an id and a block entity class. The launcher and transporter menus pass their handle's get()
 * result to their superclass constructor, and the private constructor prevents instances.
 */
package com.ralvetix.inventory.container;

import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;
import com.ralvetix.blockentity.machine.BlockEntityOrbitalStationComputer;
import com.ralvetix.blockentity.machine.BlockEntityOrbitalStationLauncher;
import com.ralvetix.blockentity.machine.BlockEntityTransporterRocket;

import net.minecraft.world.inventory.MenuType;

public final class StationMenusSpace {

    public static final RegistryHandle<MenuType<MenuOrbitalStationComputer>> ORBITAL_STATION_COMPUTER =
            NeoForgeRegistrar.registerBlockEntityMenu("ralvetix:orbital_station_computer", BlockEntityOrbitalStationComputer.class);

    public static final RegistryHandle<MenuType<MenuOrbitalStationLauncher>> ORBITAL_STATION_LAUNCHER =
            NeoForgeRegistrar.registerBlockEntityMenu("ralvetix:orbital_station_launcher", BlockEntityOrbitalStationLauncher.class);

    public static final RegistryHandle<MenuType<MenuTransporterRocket>> TRANSPORTER_ROCKET =
            NeoForgeRegistrar.registerBlockEntityMenu("ralvetix:transporter_rocket", BlockEntityTransporterRocket.class);

    private StationMenusSpace() {
    }
}
