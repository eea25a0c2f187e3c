/*
 * Registers the milk reformer menu type under its id, bound to its block entity class, when this
 * class is initialized; the private constructor keeps it from being instantiated.
 */
package com.ralvetix.inventory.container;

import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;
import com.ralvetix.blockentity.machine.BlockEntityMachineMilkReformer;

import net.minecraft.world.inventory.MenuType;

public final class ModMenusSpace {

    public static final RegistryHandle<MenuType<MenuMachineMilkReformer>> MACHINE_MILK_REFORMER =
            NeoForgeRegistrar.registerBlockEntityMenu("ralvetix:machine_milk_reformer", BlockEntityMachineMilkReformer.class);

    private ModMenusSpace() {
    }
}
