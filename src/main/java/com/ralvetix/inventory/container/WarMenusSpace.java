/*
 * Registers the war controller menu type under its id, bound to its block entity class, when this
 * class is initialized; the class has no instances.
 */
package com.ralvetix.inventory.container;

import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;
import com.ralvetix.blockentity.machine.BlockEntityMachineWarController;

import net.minecraft.world.inventory.MenuType;

public final class WarMenusSpace {

    public static final RegistryHandle<MenuType<MenuMachineWarController>> WAR_CONTROLLER =
            NeoForgeRegistrar.registerBlockEntityMenu("ralvetix:war_controller", BlockEntityMachineWarController.class);

    private WarMenusSpace() {
    }
}
