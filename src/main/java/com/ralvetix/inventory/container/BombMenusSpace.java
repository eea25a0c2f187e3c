/*
 * Registers one menu type, tied to the antimatter nuke block entity class, through
 * NeoForgeRegistrar and keeps the returned handle in a constant for menu constructors to read.
 */
package com.ralvetix.inventory.container;

import com.hbm.registration.NeoForgeRegistrar;
import com.hbm.registration.RegistryHandle;
import com.ralvetix.blockentity.bomb.BlockEntityNukeAntimatter;

import net.minecraft.world.inventory.MenuType;

public final class BombMenusSpace {

    private BombMenusSpace() {
    }

    public static final RegistryHandle<MenuType<MenuNukeAntimatter>> NUKE_ANTIMATTER =
            NeoForgeRegistrar.registerBlockEntityMenu("ralvetix:nuke_antimatter", BlockEntityNukeAntimatter.class);
}
