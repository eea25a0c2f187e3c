/*
 * Registers the menu types of three machine block entities through NeoForgeRegistrar, each under
 * its own resource id, and exposes the handles as constants. Menu constructors such as
 * MenuHydroponic call get() on these handles when a menu is built.
 */
package com.ralvetix.inventory.container;

import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;
import com.ralvetix.blockentity.machine.BlockEntityHydroponic;
import com.ralvetix.blockentity.machine.BlockEntityMachineCryoDistill;
import com.ralvetix.blockentity.machine.BlockEntityMachineVacuumCircuit;

import net.minecraft.world.inventory.MenuType;

public final class IndustryMenusSpace {

    private IndustryMenusSpace() {
    }

    public static final RegistryHandle<MenuType<MenuMachineCryoDistill>> MACHINE_CRYO_DISTILL =
            NeoForgeRegistrar.registerBlockEntityMenu("ralvetix:machine_cryo_distill", BlockEntityMachineCryoDistill.class);

    public static final RegistryHandle<MenuType<MenuMachineVacuumCircuit>> MACHINE_VACUUM_CIRCUIT =
            NeoForgeRegistrar.registerBlockEntityMenu("ralvetix:machine_vacuum_circuit", BlockEntityMachineVacuumCircuit.class);

    /**
     * The field and id are named hydrobay while the block entity is the Hydroponic class, and
     * MenuHydroponic reads this handle.
     */
    public static final RegistryHandle<MenuType<MenuHydroponic>> HYDROBAY =
            NeoForgeRegistrar.registerBlockEntityMenu("ralvetix:hydrobay", BlockEntityHydroponic.class);
}
