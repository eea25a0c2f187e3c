/*
 * Registers the menu types for the rocket assembly, launch pad, drive processor and stardar block
 * entities, each as a handle created when this class is initialized. The same initialization also
 * adds the clientbound stardar heightmap payload to the network registrations.
 */
package com.ralvetix.inventory.container;

import com.hbm.packet.PayloadHandlerThread;
import com.hbm.platform.NeoForgeNetwork;
import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;
import com.ralvetix.blockentity.bomb.BlockEntityLaunchPadRocket;
import com.ralvetix.blockentity.machine.BlockEntityMachineDriveProcessor;
import com.ralvetix.blockentity.machine.BlockEntityMachineRocketAssembly;
import com.ralvetix.blockentity.machine.BlockEntityMachineStardar;
import com.ralvetix.blockentity.machine.StardarHeightmapPayload;

import net.minecraft.world.inventory.MenuType;

public final class RocketryMenusSpace {

    public static final RegistryHandle<MenuType<MenuMachineRocketAssembly>> MACHINE_ROCKET_ASSEMBLY =
            NeoForgeRegistrar.registerBlockEntityMenu("ralvetix:machine_rocket_assembly", BlockEntityMachineRocketAssembly.class);

    public static final RegistryHandle<MenuType<MenuLaunchPadRocket>> LAUNCH_PAD_ROCKET =
            NeoForgeRegistrar.registerBlockEntityMenu("ralvetix:launch_pad_rocket", BlockEntityLaunchPadRocket.class);

    public static final RegistryHandle<MenuType<MenuMachineDriveProcessor>> MACHINE_DRIVE_PROCESSOR =
            NeoForgeRegistrar.registerBlockEntityMenu("ralvetix:machine_drive_processor", BlockEntityMachineDriveProcessor.class);

    public static final RegistryHandle<MenuType<MenuMachineStardar>> MACHINE_STARDAR =
            NeoForgeRegistrar.registerBlockEntityMenu("ralvetix:machine_stardar", BlockEntityMachineStardar.class);

    static {
        // Static initializers run in textual order, so this runs after the four menu registrations
        // and only once this class is loaded. The payload uses its own type and stream codec and
        // is handled with the MAIN handler thread option.
        NeoForgeNetwork.clientbound.add(new NeoForgeNetwork.Registration<>(
                StardarHeightmapPayload.TYPE, StardarHeightmapPayload.STREAM_CODEC,
                StardarHeightmapPayload::handle, PayloadHandlerThread.MAIN));
    }

    private RocketryMenusSpace() {
    }
}
